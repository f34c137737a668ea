/*
 * Stores one solver row's sparse coefficients as a singly linked list threaded through parallel
 * arrays: slot k holds a variable id, its coefficient and the slot of the next entry. Insertions
 * keep the list in ascending id order. Freed slots are marked with id -1 and reused before the
 * arrays double. Each insertion or removal also updates the variable's usageInRowCount and its row
 * membership through addToRow and removeFromRow. Variables are looked up again by id in the
 * store's item array. Positional reads walk the list from head, so they take linear time.
 */
package app.solver;

import util.BufpktFactory;
import store.VariableStore;

import java.util.Arrays;

public final class SparseSolverRow implements ArrayRow.SolverRow {
    public final ArrayRow solver;
    public final VariableStore store;

    /**
     * Number of linked entries; every walk also stops after this many steps.
     */
    public int size = 0;

    /**
     * Current length of the three parallel arrays; it doubles when no free slot is left.
     */
    public int capacity = 8;
    public int[] variableIds = new int[8];
    public int[] nextIds = new int[8];
    public float[] constants = new float[8];

    /**
     * Slot of the first, lowest-id entry, or -1 when the row is empty.
     */
    public int head = -1;
    /**
     * While not full, the highest slot handed out so far. Once full, the last slot freed by a
     * removal, which the next insertion tries first.
     */
    public int tail = -1;
    /**
     * Set once every slot has been handed out, which turns tail from a fill pointer into a reuse
     * hint.
     */
    public boolean full = false;

    public SparseSolverRow(ArrayRow solver, VariableStore store) {
        this.solver = solver;
        this.store = store;
    }

    /**
     * i is a position in list order, not a slot or a variable id; positions past the end return 0.
     */
    @Override
    public final float getValueAt(int i) {
        int current = this.head;
        for (int j = 0; current != -1 && j < this.size; j++) {
            if (j == i) {
                return this.constants[current];
            }
            current = this.nextIds[current];
        }
        return 0.0f;
    }

    @Override
    public final void add(SolverVariable variable, float f) {
        // A zero coefficient means the variable leaves the row, which also drops its row
        // membership.
        if (f == 0.0f) {
            remove(variable, true);
            return;
        }
        int current = this.head;
        // For an empty row, the list starts at slot 0 and the fill pointer moves forward.
        if (current == -1) {
            this.head = 0;
            this.constants[0] = f;
            this.variableIds[0] = variable.id;
            this.nextIds[0] = -1;
            variable.usageInRowCount++;
            variable.addToRow(this.solver);
            ++this.size;
            if (!this.full) {
                ++this.tail;
                int[] ids = this.variableIds;
                if (this.tail >= ids.length) {
                    this.full = true;
                    this.tail = ids.length - 1;
                }
            }
            return;
        }
        int previous = -1;
        int counter = 0;
        // One pass both updates an existing entry in place and finds previous, the last entry with
        // a smaller id. The new entry is linked after previous so ids stay ascending.
        while (current != -1 && counter < this.size) {
            if (this.variableIds[current] == variable.id) {
                this.constants[current] = f;
                return;
            }
            if (this.variableIds[current] < variable.id) {
                previous = current;
            }
            current = this.nextIds[current];
            ++counter;
        }
        // reuse the last freed slot if there is one, else take the next slot
        int index = this.tail + 1;
        // Example with capacity 8: after eight inserts tail is 7 and full is set. Removing the
        // entry in slot 3 sets its id to -1 and tail to 3, so the next insert lands in slot 3. A
        // further insert finds slot 3 taken, falls through to growth, and goes into slot 8 of 16.
        if (this.full) {
            if (this.variableIds[this.tail] != -1) {
                index = this.variableIds.length;
            } else {
                index = this.tail;
            }
        }
        int[] ids = this.variableIds;
        // If the reuse hint is stale but the row still has room, the arrays are scanned for any
        // slot marked -1.
        if (index >= ids.length && this.size < ids.length) {
            for (int k = 0; k < ids.length; ++k) {
                if (ids[k] == -1) {
                    index = k;
                    break;
                }
            }
        }
        ids = this.variableIds;
        // Growth copies all three arrays at double size. The new entry takes the first new slot,
        // and tail restarts just before it.
        if (index >= ids.length) {
            index = ids.length;
            this.capacity = this.capacity * 2;
            this.full = false;
            this.tail = index - 1;
            this.constants = Arrays.copyOf(this.constants, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIds = Arrays.copyOf(this.nextIds, this.capacity);
        }
        this.variableIds[index] = variable.id;
        this.constants[index] = f;
        // The entry is linked after the last smaller id, or at the head when no smaller id exists.
        if (previous != -1) {
            int[] next = this.nextIds;
            next[index] = next[previous];
            next[previous] = index;
        } else {
            this.nextIds[index] = this.head;
            this.head = index;
        }
        variable.usageInRowCount++;
        variable.addToRow(this.solver);
        ++this.size;
        if (!this.full) {
            ++this.tail;
        }
        ids = this.variableIds;
        // A row with every slot occupied is marked full even if tail has not reached the end.
        if (this.size >= ids.length) {
            this.full = true;
        }
        if (this.tail >= ids.length) {
            this.full = true;
            this.tail = ids.length - 1;
        }
    }

    @Override
    public final float getVariableValue(SolverVariable variable) {
        int current = this.head;
        int counter = 0;
        while (current != -1 && counter < this.size) {
            if (this.variableIds[current] == variable.id) {
                return this.constants[current];
            }
            current = this.nextIds[current];
            ++counter;
        }
        return 0.0f;
    }

    @Override
    public final void clear() {
        int current = this.head;
        int counter = 0;
        while (current != -1 && counter < this.size) {
            // Each variable is found by id in the store's item array so its row membership can be
            // dropped; null entries are skipped.
            SolverVariable solverVariable = ((SolverVariable[]) this.store.items)[this.variableIds[current]];
            if (solverVariable != null) {
                solverVariable.removeFromRow(this.solver);
            }
            current = this.nextIds[current];
            ++counter;
        }
        // Resetting head, tail and full makes the next insertion start again at slot 0; old slot
        // contents stay until overwritten.
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.size = 0;
    }

    /**
     * Returns the removed coefficient, or 0 when the variable is absent or the row is empty.
     */
    @Override
    public final float remove(SolverVariable variable, boolean removeFromRow) {
        int current = this.head;
        if (current == -1) {
            return 0.0f;
        }
        int counter = 0;
        int previous = -1;
        while (current != -1 && counter < this.size) {
            if (this.variableIds[current] == variable.id) {
                if (current == this.head) {
                    this.head = this.nextIds[current];
                } else {
                    int[] next = this.nextIds;
                    next[previous] = next[current];
                }
                // The flag only controls the membership callback; usageInRowCount and size drop
                // either way.
                if (removeFromRow) {
                    variable.removeFromRow(this.solver);
                }
                --variable.usageInRowCount;
                --this.size;
                // Marking the slot -1 lets the reuse hint and the free-slot scan find it.
                this.variableIds[current] = -1;
                if (this.full) {
                    this.tail = current;
                }
                return this.constants[current];
            }
            int following = this.nextIds[current];
            ++counter;
            previous = current;
            current = following;
        }
        return 0.0f;
    }

    /**
     * Changes to coefficients smaller than 0.001 in magnitude are dropped without any change to
     * the row.
     */
    @Override
    public final void addToVariable(SolverVariable variable, float f, boolean removeFromRow) {
        if (f > -0.001f && f < 0.001f) {
            return;
        }
        int counter = 0;
        int current = this.head;
        if (current == -1) {
            this.head = 0;
            this.constants[0] = f;
            this.variableIds[0] = variable.id;
            this.nextIds[0] = -1;
            variable.usageInRowCount++;
            variable.addToRow(this.solver);
            ++this.size;
            if (!this.full) {
                ++this.tail;
                int[] ids = this.variableIds;
                if (this.tail >= ids.length) {
                    this.full = true;
                    this.tail = ids.length - 1;
                }
            }
            return;
        }
        int previous = -1;
        boolean found = false;
        while (current != -1 && counter < this.size) {
            if (this.variableIds[current] == variable.id) {
                float[] values = this.constants;
                values[current] = values[current] + f;
                // values this close to zero count as zero
                if (values[current] > -0.001f && values[current] < 0.001f) {
                    values[current] = 0.0f;
                }
                found = true;
                break;
            }
            if (this.variableIds[current] < variable.id) {
                previous = current;
            }
            current = this.nextIds[current];
            ++counter;
        }
        if (found) {
            // Example: an entry of 0.5 plus -0.4995 gives 0.0005, which snaps to zero and is
            // unlinked here as in remove.
            if (this.constants[current] == 0.0f) {
                if (current == this.head) {
                    this.head = this.nextIds[current];
                } else {
                    int[] next = this.nextIds;
                    next[previous] = next[current];
                }
                if (removeFromRow) {
                    variable.removeFromRow(this.solver);
                }
                if (this.full) {
                    this.tail = current;
                }
                --variable.usageInRowCount;
                --this.size;
            }
            return;
        }
        // reuse the last freed slot if there is one, else take the next slot
        int index = this.tail + 1;
        // Slot choice and growth follow the same scheme as add, so entries from both methods share
        // one pool of free slots.
        if (this.full) {
            if (this.variableIds[this.tail] != -1) {
                index = this.variableIds.length;
            } else {
                index = this.tail;
            }
        }
        int[] ids = this.variableIds;
        if (index >= ids.length && this.size < ids.length) {
            for (int k = 0; k < ids.length; ++k) {
                if (ids[k] == -1) {
                    index = k;
                    break;
                }
            }
        }
        ids = this.variableIds;
        if (index >= ids.length) {
            index = ids.length;
            this.capacity = this.capacity * 2;
            this.full = false;
            this.tail = index - 1;
            this.constants = Arrays.copyOf(this.constants, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIds = Arrays.copyOf(this.nextIds, this.capacity);
        }
        this.variableIds[index] = variable.id;
        this.constants[index] = f;
        if (previous != -1) {
            int[] next = this.nextIds;
            next[index] = next[previous];
            next[previous] = index;
        } else {
            this.nextIds[index] = this.head;
            this.head = index;
        }
        variable.usageInRowCount++;
        variable.addToRow(this.solver);
        ++this.size;
        if (!this.full) {
            ++this.tail;
        }
        ids = this.variableIds;
        if (this.tail >= ids.length) {
            this.full = true;
            this.tail = ids.length - 1;
        }
    }

    @Override
    public final boolean contains(SolverVariable variable) {
        int current = this.head;
        if (current == -1) {
            return false;
        }
        int counter = 0;
        while (current != -1 && counter < this.size) {
            if (this.variableIds[current] == variable.id) {
                return true;
            }
            current = this.nextIds[current];
            ++counter;
        }
        return false;
    }

    @Override
    public final int count() {
        return this.size;
    }

    /**
     * Substitutes arrayRow's definition for its variable. The coefficient c of that variable here
     * is removed, and c times each of arrayRow's coefficients is added. Example: with c = 2 and
     * arrayRow holding y at 3 and z at -1, y gains 6, z gains -2, and 2 is returned. An absent
     * variable gives c = 0, so every addition falls under the threshold and is skipped.
     */
    @Override
    public final float pivot(ArrayRow arrayRow, boolean removeFromRow) {
        float value = this.getVariableValue(arrayRow.variable);
        this.remove(arrayRow.variable, removeFromRow);
        SolverRow solverRow = arrayRow.variables;
        int count = solverRow.count();
        for (int i = 0; i < count; ++i) {
            SolverVariable solverVariable = solverRow.getVariable(i);
            this.addToVariable(solverVariable, solverRow.getVariableValue(solverVariable) * value, removeFromRow);
        }
        return value;
    }

    /**
     * Position i in list order maps to a variable through its id in the store's item array;
     * positions past the end give null.
     */
    @Override
    public final SolverVariable getVariable(int i) {
        int current = this.head;
        int counter = 0;
        while (current != -1 && counter < this.size) {
            if (counter == i) {
                return ((SolverVariable[]) this.store.items)[this.variableIds[current]];
            }
            current = this.nextIds[current];
            ++counter;
        }
        return null;
    }

    /**
     * Divides every coefficient in place; under Java float rules, dividing by 0 turns them into
     * infinities or NaN.
     */
    @Override
    public final void divide(float f) {
        int current = this.head;
        int counter = 0;
        while (current != -1 && counter < this.size) {
            float[] values = this.constants;
            values[current] = values[current] / f;
            current = this.nextIds[current];
            ++counter;
        }
    }

    /**
     * Flips the sign of every coefficient, keeping the entries and their order.
     */
    @Override
    public final void negate() {
        int current = this.head;
        int counter = 0;
        while (current != -1 && counter < this.size) {
            float[] values = this.constants;
            values[current] = values[current] * -1.0f;
            current = this.nextIds[current];
            ++counter;
        }
    }

    /**
     * Lists the entries in list order, each as the arrow separator, the coefficient, a colon and
     * the variable found by id in the store.
     */
    @Override
    public final String toString() {
        String string = "";
        int current = this.head;
        int counter = 0;
        while (current != -1 && counter < this.size) {
            string = com.google.android.gms.measurement.internal.a_2.i(com.google.android.gms.measurement.internal.a_2.i(
                    BufpktFactory.concat(string, " -> ")).append(this.constants[current]).append(" : ").toString())
                    .append(((SolverVariable[]) this.store.items)[this.variableIds[current]]).toString();
            current = this.nextIds[current];
            ++counter;
        }
        return string;
    }
}
