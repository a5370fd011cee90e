package com.lanronia.dboptimizer.core.ui.forms.widgets;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Hosts an arbitrary SWT control as a contribution item. On a tool bar, the control sits inside a
 * separator tool item that is sized to the control's width.
 */
public abstract class ETControlContribution extends ContributionItem {
	/** The tool item in which the control of this contribution is placed into, if any. */
	private ToolItem toolItem;

	/** The maximum width allowed for the control, if the needed width is greater than this value, then this number is used. */
	private static final int MAX_CONTROL_WIDTH = 200;

	/**
	 * Creates the control contribution.
	 *
	 * @param id - contribution identifier which can be <code>null</code>
	 */
    public ETControlContribution(String id) {
		super(id);
	}

	/**
	 * Creates and returns the SWT control for this contribution item  under the given parent composite.
	 *
	 * @param parent - the parent composite
	 *
	 * @return the new control or <code>null</code> if no control is to be created
	 */
    protected abstract Control createControl(Composite parent);

	/* (non-Javadoc)
	 * Overrides method from <code>ContributionItem</code>.
	 */
	public final void fill(Composite parent) {
		createControl(parent);
	}

	/* (non-Javadoc)
	 * Overrides method from <code>ContributionItem</code>.
	 */
	public final void fill(ToolBar parent, int index) {
		Control control = createControl(parent);
		// Only a separator-style tool item accepts a control through setControl. The item is
		// inserted at the index the tool bar manager requests.
		toolItem = new ToolItem(parent, SWT.SEPARATOR, index);
		toolItem.setControl(control);
		toolItem.setWidth(computeWidth(control));
	}

	/**
	 * Computes the width required by control. By default <code>control.computeSize(SWT.DEFAULT,SWT.DEFAULT, true).x</code>
	 * is returned, limited to <code>MAX_CONTROL_WIDTH</code>.
	 * <p>
	 * May be overridden or extended by subclasses.
	 * </p>
	 *
	 * @param control
	 *  			- the control being contributed
	 *
	 * @return the required width
	 */
    protected int computeWidth(Control control) {
		// createControl may give no control, which takes no width.
		if (control == null) {
			return 0;
		}
		int itemWidth = control.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x;

		// Wider controls are clamped; for example, a control needing 350 pixels gets 200, while
		// one needing 120 keeps 120.
		if (itemWidth > MAX_CONTROL_WIDTH) {
			return MAX_CONTROL_WIDTH;
		}

		return itemWidth;
	}

	/**
	 * Sets the width of the toolItem representing this control contribution item.
	 * <p>
	 * This width should be changed when any of the attributes dependent on the text have changed. This method doesn't redraw any image in the toolItem.
	 * </p>
	 * */
	public void updateWidth() {
		// Call this only after fill(ToolBar, int) has run, because fill(Composite) never creates
		// the tool item.
		toolItem.setWidth(computeWidth(toolItem.getControl()));
	}

}
