package o;

// Called by the list screens when they pause: lets go of the memory their pictures held.
public class ResourceReleaser {
    public static void release() {
        // Only a hint: the runtime may or may not collect right away.
        System.gc();
    }
}
