/*
 * Keeps a growable array of child constraint widgets, with a separate count of the slots in use;
 * addChild appends and clear empties.
 */
package layout;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.Arrays;

public abstract class WidgetContainer extends ConstraintWidget implements ChildContainer {
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    public WidgetContainer() {
    }

    /**
     * Ignores null and the container itself. childCount rises first, so when a fifth child arrives
     * the array grows from 4 to 8 slots before the child is stored at index 4.
     */
    @Override
    public void addChild(ConstraintWidget widget) {
        if (widget != this && widget != null) {
            ++this.childCount;
            // Double the backing array when it is full
            if (this.childCount > this.children.length) {
                this.children = Arrays.copyOf(this.children, this.children.length * 2);
            }

            this.children[this.childCount - 1] = widget;
        }

    }

    @Override
    public void applyLayout(androidx.constraintlayout.solver.widgets.WidgetContainer container) {
    }

    /**
     * Nulls every slot, not only the used ones, and keeps the grown array length.
     */
    @Override
    public void clear() {
        this.childCount = 0;
        Arrays.fill(this.children, null);
    }
}
