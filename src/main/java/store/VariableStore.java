package store;

import app.solver.SolverVariable;

/**
 * The system's variables, indexed by their id.
 */
public class VariableStore {
    public SolverVariable[] items = new SolverVariable[0];
}
