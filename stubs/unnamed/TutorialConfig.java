package unnamed;

// SKELETON: issue 3 fills this in.
public class TutorialConfig {
    public void setDelay(long delay) {
    }
}
