package unnamed;

/**
 * Makes a file name from a URL.
 */
public interface NameGenerator {
    String generate(String url);
}
