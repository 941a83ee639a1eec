/*
 * Contract for collecting ConstraintWidget children, applying them to a WidgetContainer, and
 * clearing them.
 */
package layout;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

public interface ChildContainer {
    void addChild(ConstraintWidget widget);

    void applyLayout(androidx.constraintlayout.solver.widgets.WidgetContainer container);

    void clear();
}
