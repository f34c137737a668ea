package incidentdetail;

/**
 * One row of the incident detail list: its kind (which decides the view type in DetailAdapter), a
 * title, a value and whether a divider follows it.
 */
public final class DetailRow {
    /** The row kinds: the device card, a grey header, a title/value row and an explanation text. */
    public enum ResultCallback {
        device,
        header,
        detail,
        explain
    }

    public final ResultCallback type;
    public final String title;
    public final String value;
    public final boolean divider;

    public DetailRow(ResultCallback type, String title, String value, boolean divider) {
        this.type = type;
        this.title = title;
        this.value = value;
        this.divider = divider;
    }
}
