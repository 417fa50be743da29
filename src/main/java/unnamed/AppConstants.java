package unnamed;

/**
 * Separate from ApiPaths.pageSize; both are 20, so change them together.
 */
public class AppConstants {
    /** Rows per page of the paged order history. */
    public static final int PAGE_SIZE = 20;
}
