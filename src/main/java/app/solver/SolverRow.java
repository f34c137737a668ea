/*
 * Operations on one row's coefficients: entries are read by index through getValueAt and
 * getVariable or looked up by variable, and the whole row can be divided or negated.
 */
package app.solver;

/**
 * The coefficients of a row, keyed by variable.
 */
public interface SolverRow {
    float getValueAt(int i);

    void add(SolverVariable variable, float value);

    float getVariableValue(SolverVariable variable);

    void clear();

    float remove(SolverVariable variable, boolean removeFromRow);

    void addToVariable(SolverVariable variable, float value, boolean removeFromRow);

    boolean contains(SolverVariable variable);

    int count();

    float pivot(ArrayRow row, boolean removeFromRow);

    SolverVariable getVariable(int i);

    void divide(float value);

    void negate();
}
