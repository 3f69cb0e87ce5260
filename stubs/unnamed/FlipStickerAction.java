package unnamed;

// SKELETON: issue 3 fills this in.
public class FlipStickerAction implements StickerIcon.Action {
}
