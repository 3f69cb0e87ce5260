package unnamed;

// SKELETON: issue 3 fills this in.
public abstract class BaseSticker {
}
