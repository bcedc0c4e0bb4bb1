/**
 * Placement of an alert's content.
 */
public class Layout {

    public static final Layout CENTER = new Layout();

}
