package unnamed;

// SKELETON: issue 5 fills this in.
public class ImageFilter {
}
