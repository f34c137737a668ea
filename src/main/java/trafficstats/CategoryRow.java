package trafficstats;

/**
 * One row of the statistics list: a category with its hours and its switch (checked = the
 * category is allowed), or a section header.
 */
public final class CategoryRow {
	public enum FilterCategoryType {
		Header,
		Maindata
	}

	/** Position in ContentsFilterInfo.categories. */
	public int categoryIndex;
	public String label;
	public Boolean checked;
	/** The category's hours. */
	public float percent;
	public int color;
	public FilterCategoryType type;

	public CategoryRow(int categoryIndex, String label, Boolean checked, float percent, int color, FilterCategoryType type) {
		this.categoryIndex = categoryIndex;
		this.label = label;
		this.checked = checked;
		this.percent = percent;
		this.color = color;
		this.type = type;
	}
}
