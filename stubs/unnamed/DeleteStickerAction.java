package unnamed;

// SKELETON: issue 3 fills this in.
public class DeleteStickerAction implements StickerIcon.Action {
}
