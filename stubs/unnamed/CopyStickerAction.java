package unnamed;

// SKELETON: issue 3 fills this in.
public class CopyStickerAction implements StickerIcon.Action {
}
