/**
 * Something the Navigator can show: every page of the app.
 */
public interface Page {
}
