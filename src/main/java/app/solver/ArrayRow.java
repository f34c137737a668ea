package app.solver;

/**
 * One row of the linear system: the variable it defines and the coefficients of the others.
 */
public class ArrayRow {
    public SolverVariable variable;
    public app.solver.SolverRow variables;

    /**
     * The row form the solver's rows implement.
     */
    public interface SolverRow extends app.solver.SolverRow {
    }
}
