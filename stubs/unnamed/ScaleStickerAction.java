package unnamed;

// SKELETON: issue 3 fills this in.
public class ScaleStickerAction implements StickerIcon.Action {
}
