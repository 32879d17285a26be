package md.Entity;

/** A cell of a table, by row and column; two points are equal when both match. */
public class TablePoint {

	private final int row;
	private final int column;

	public TablePoint(int row, int column) {
		this.row = row;
		this.column = column;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TablePoint)) {
			return false;
		}
		TablePoint other = (TablePoint) o;
		return row == other.row && column == other.column;
	}

	@Override
	public int hashCode() {
		return 31 * row + column;
	}
}
