package unnamed;

// A value a SuspendBlock keeps in its continuation across a suspension.
public interface SuspendValue {
}
