/*
 * Base popup for picking one entry from a tree, with a filter text field in the title area. Each
 * filter edit wraps the text in wildcards and stores a StringMatcher that the inner
 * DatasourceNodeFilter reads during refresh; the tree is then expanded and the first match
 * selected. Enter, a default selection or a left click on the selected item calls the subclass's
 * updateSelection and closes, while Escape clears selectedItem and closes. A subclass builds
 * treeViewer in its dialog area, then calls initializeListeners and installFilter.
 */
package com.lanronia.dboptimizer.core.ui.selectdialog;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.dboptimizer.core.ui.OptimizerCoreUIPlugin;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.epl.utils.StringMatcher;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public abstract class ETAbstractSelectPopupDialog extends PopupDialog implements DisposeListener
{
	/**
	 * Created by the subclass; initializeListeners and the filter methods dereference it, so it
	 * must exist before they run.
	 */
	protected TreeViewer treeViewer;
	protected Text filterText;
	/**
	 * Shared with DatasourceNodeFilter and findElement; while null, nothing is filtered out and
	 * findElement takes the first item.
	 */
	protected StringMatcher stringMatcher;
	/**
	 * Set by updateSelection and set to null on Escape; getSelection returns it after the popup
	 * closes.
	 */
	protected String selectedItem;
    /**
     * When null, getInitialLocation falls back to PopupDialog's default placement.
     */
    protected IDatasourceSelectLocationProvider locationProvider;
	
	public static final int MINIMUM_WIDTH = 350;
	public static final int MINIMUM_HEIGHT = 200;
	public static final int MAXIMUM_WIDTH = 1050;
	public static final int MAXIMUM_HEIGHT = 600;
	
	private static final String STAR = "*"; //$NON-NLS-1$
	
	public ETAbstractSelectPopupDialog(Shell parent)
	{
		// Asks PopupDialog to take focus on open, keep its size but not its location, and show the
		// dialog menu with persist actions; title and info text start empty.
		super(parent, SWT.BORDER | SWT.RESIZE,
				true, true, false, true, true, null, null);
	}

	public void setLocationProvider(IDatasourceSelectLocationProvider locationProvider)
	{
		this.locationProvider = locationProvider;
	}
	
	@Override
	protected IDialogSettings getDialogSettings() {
		return OptimizerCoreUIPlugin.getDefault().getDialogSettings();
	}
	
	/**
	 * Must run after treeViewer exists and the shell is created, since the last step registers a
	 * dispose listener on getShell().
	 */
	protected void initializeListeners()
	{
		final Tree tree = treeViewer.getTree();
		tree.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if (e.character == SWT.ESC)
				{
					// clear the result and dispose the shell
					selectedItem = null;
					close();
				}
			}
		});
		tree.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
				updateSelection();
				close();
			}
		});
		
		// Hovering selects the item under the pointer; staying on that item within a quarter item
		// height of the top or bottom edge scrolls and selects the returned item. Example: item
		// height 20 and tree height 200 scroll up for y below 5 and down for y above 195.
		tree.addMouseMoveListener(new MouseMoveListener()
		{
			private TreeItem lastItem;

			public void mouseMove(MouseEvent e)
			{
				TreeItem treeItem = tree.getItem(new Point(e.x, e.y));
				if (treeItem != null)
				{
					if (!treeItem.equals(lastItem))
					{
						lastItem = treeItem;
						tree.setSelection(new TreeItem[] { lastItem });
					}
					else if (e.y < tree.getItemHeight() / 4)
					{
						// Scroll up
						Point p = tree.toDisplay(e.x, e.y);
						Item item = treeViewer.scrollUp(p.x, p.y);
						if (item instanceof TreeItem)
						{
							lastItem = (TreeItem) item;
							tree.setSelection(new TreeItem[] { lastItem });

						}
					}
					else if (e.y > tree.getBounds().height - tree.getItemHeight() / 4)
					{
						// Scroll down
						Point p = tree.toDisplay(e.x, e.y);
						Item item = treeViewer.scrollDown(p.x, p.y);
						if (item instanceof TreeItem)
						{
							lastItem = (TreeItem) item;
							tree.setSelection(new TreeItem[] { lastItem });

						}
					}
				}
			}
		});

		tree.addMouseListener(new MouseAdapter()
		{

			public void mouseUp(MouseEvent e)
			{
				// Only a left-button release with something selected counts.
				if (tree.getSelectionCount() < 1 || e.button != 1)
					return;

				if (tree.equals(e.getSource()))
				{
					Object o = tree.getItem(new Point(e.x, e.y));
					TreeItem selection =  tree.getSelection()[0];
					// Closes only when the release lands on the item already selected, which hover
					// selection makes the one under the pointer.
					if (selection.equals(o))
					{
						updateSelection();
						close();
					}
				}
			}
		});
		// Lets widgetDisposed drop filterText when the shell goes away.
		addDisposeListener(this);
	}
	
	/**
	 * gets the selection from the tree and extracts item
	 * Must be subclassed.
	 */
	protected abstract void updateSelection();
	
	public String getSelection()
	{
		return selectedItem;
	}

	/**
	 * Clamps each dimension separately, e.g. a base size of 1200 by 150 becomes 1050 by 200.
	 */
	protected Point getInitialSize() 
	{
		Point initialSize = super.getInitialSize();
		
		if (initialSize.x < MINIMUM_WIDTH )
			initialSize.x = MINIMUM_WIDTH;
		
		if (initialSize.y < MINIMUM_HEIGHT )
			initialSize.y = MINIMUM_HEIGHT;
		
		if (initialSize.x > MAXIMUM_WIDTH )
			initialSize.x = MAXIMUM_WIDTH;
		
		if (initialSize.y > MAXIMUM_HEIGHT )
			initialSize.y = MAXIMUM_HEIGHT;
		
		return initialSize;
	}

	protected void installFilter()
	{
		// Cleared before the listener is added, so this does not trigger a filter pass.
		filterText.setText(""); //$NON-NLS-1$

		filterText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				String text = ((Text) e.widget).getText();
				setMatcherString(text, true);
			}
		});

	}

	protected void setMatcherString(String pattern, boolean update)
	{
		// Wraps the input in wildcards so it can match anywhere in a label, e.g. typing emp yields
		// *emp*.
		pattern = STAR + pattern + STAR; 
		if (pattern.length() == 0)
		{
			stringMatcher = null;
		}
		else
		{
			stringMatcher = new StringMatcher(pattern, true, false);
		}

		if (update)
			stringMatcherUpdated();
	}

	/**
	 * Redraw is suspended so the tree repaints once; expandAll runs before selectFirstMatch
	 * because findElement walks created TreeItems, which collapsed branches may not have yet.
	 */
	protected void stringMatcherUpdated()
	{
		// refresh the tree viewer to re-filter
		treeViewer.getControl().setRedraw(false);
		treeViewer.refresh();
		treeViewer.expandAll();

		selectFirstMatch();

		treeViewer.getControl().setRedraw(true);
	}

	/**
	 * Find the first element that matches the current filter and select it.
	 */
	protected void selectFirstMatch()
	{
		Tree tree = treeViewer.getTree();
		TreeItem element = findElement(tree.getItems());
		if (element != null)
		{
			// Selects the matched element's data and reveals it; with no match the selection is
			// emptied.
			treeViewer.setSelection(new StructuredSelection(element.getData()), true);
		}
		else
		{
			treeViewer.setSelection(StructuredSelection.EMPTY);
		}
	}
	
	/**
	 * Depth-first and pre-order: an item is tested before its children and the first match
	 * anywhere wins. With no matcher it returns the first top-level item, and an empty array gives
	 * null.
	 */
	protected TreeItem findElement(TreeItem[] items)
	{
		ILabelProvider labelProvider = (ILabelProvider) treeViewer.getLabelProvider();
		for (int i = 0; i < items.length; i++)
		{
			TreeItem element = items[i];
			if (stringMatcher == null)
				return element;

			if (element != null)
			{
				String label = labelProvider.getText(element.getData());
				if (stringMatcher.match(label))
				{
					return element;
				}
			}
			
			element = findElement(items[i].getItems());
			if(element!=null)
				return element;
		}
		return null;
	}

	// Override so we can have Filter text before TitleArea
	@Override
	protected Control createTitleControl(Composite parent)
	{
		filterText = createFilterText(parent);
		return filterText;
	}

	/*
	 * Creates the text field used for filter text entry.
	 */
	protected Text createFilterText(Composite parent)
	{
		filterText = new Text(parent, SWT.NONE);

		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.CENTER;
		filterText.setLayoutData(data);


		filterText.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				// on an enter, set the selection and close dialog
				if (e.keyCode == SWT.CR)
				{
					// Commits whatever is selected, normally the first match picked while
					// filtering.
					updateSelection();
					close();
				}
				// allow down and up arrows to move focus to tree
				if (e.keyCode == SWT.ARROW_DOWN)
					treeViewer.getControl().setFocus();
				if(e.keyCode == SWT.ARROW_UP)
					treeViewer.getControl().setFocus();
				if (e.character == SWT.ESC)
				{
					// clear the result and dispose the shell
					selectedItem = null;
					close();
				}
			}
		});

		return filterText;
	}

	public void addDisposeListener(DisposeListener listener)
	{
		getShell().addDisposeListener(listener);
	}

	public void removeDisposeListener(DisposeListener listener)
	{
		getShell().removeDisposeListener(listener);
	}

	public void setFocus()
	{
		getShell().setFocus();
		if (filterText != null)
			filterText.setFocus();
	}

	/*
	 * (non-Javadoc) Method declared on DisposeListener.
	 */
	public void widgetDisposed(DisposeEvent e)
	{
		filterText = null;
	}

	protected StringMatcher getStringMatcher()
	{
		return stringMatcher;
	}
	
	/**
	 * With an active matcher, keeps an element whose label matches and otherwise defers to
	 * filterChildren; with no matcher, or a viewer that is not a TreeViewer, everything is kept.
	 */
	public class DatasourceNodeFilter extends ViewerFilter
	{

		private ETElementTypeEnum filteredType;

		public DatasourceNodeFilter(ETElementTypeEnum type)
		{
			this.filteredType = type;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers
		 * .Viewer, java.lang.Object, java.lang.Object)
		 */
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element)
		{
			StringMatcher strMatcher = getStringMatcher();
			if (strMatcher != null && viewer instanceof TreeViewer)
			{
				TreeViewer treeViewer = (TreeViewer) viewer;
				String matchName = ((ILabelProvider) treeViewer.getLabelProvider())
						.getText(element);

				if (matchName != null && strMatcher.match(matchName))
				{
					return true;
				}
				if (element != null)
				{
					boolean showChild = filterChildren(treeViewer, element);
					if (showChild)
						return true;
				}
				return false;
			}
			return true;
		}

		/**
		 * Non-presentation elements are hidden. Presentation elements whose type differs from
		 * filteredType, such as groups, are always kept; those of filteredType stay only if some
		 * child passes select, checked recursively. Example: filter ora keeps a group labelled
		 * Connected, but drops a datasource labelled pg that has no matching children.
		 */
		private boolean filterChildren(TreeViewer viewer, Object element)
		{

			if (element instanceof IETPresentationElement)
			{

				if (!((IETPresentationElement) element).getElementType().equals(filteredType))
				{
					return true;
				}
				ITreeContentProvider contentProvider = (ITreeContentProvider) viewer
						.getContentProvider();
				Object[] children = contentProvider.getChildren(element);
				for (int i = 0; i < children.length; i++)
				{
					boolean showChild = select(viewer, element, children[i]);
					if (showChild)
						return true;
				}

				return false;
			}
			return false;
		}
	}
	

	@Override
    protected Point getInitialLocation(Point initialSize) {
        // A provider, if set, decides from the computed size where the popup opens.
        if(locationProvider==null){
            return super.getInitialLocation(initialSize);
        }else{
            return locationProvider.getLocation(initialSize);
        }
    }
}
