package app.solver;

import java.util.ArrayList;

/**
 * A variable of the linear system; id indexes it in the VariableStore, and it knows the rows that
 * use it.
 */
public class SolverVariable {
    public int id = -1;
    public int usageInRowCount = 0;
    public final ArrayList<ArrayRow> rows = new ArrayList<>();

    public final void addToRow(ArrayRow row) {
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public final void removeFromRow(ArrayRow row) {
        rows.remove(row);
    }
}
