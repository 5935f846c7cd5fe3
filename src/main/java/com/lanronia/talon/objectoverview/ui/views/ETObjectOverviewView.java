package com.lanronia.talon.objectoverview.ui.views;

import com.lanronia.talon.core.contentproviders.IETDBContentProvider;
import com.lanronia.talon.core.model.tree.IETTreeNode;
import com.lanronia.talon.objectoverview.ETMessages;
import com.lanronia.talon.objectoverview.IHelpContextIds;
import com.lanronia.talon.ui.icons.ETIconManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The main Eclipse interface to the
 * {@link com.lanronia.talon.objectoverview.ui.views.ETObjectOverviewControl}
 * and its content and label providers.
 * 
 * 
 */
public final class ETObjectOverviewView extends ViewPart {
	/**
	 * The id for this part as defined in the plugin manifest.
	 */
	public static final String VIEW_ID = "com.lanronia.talon.ui.views.objectoverview.ETObjectOverviewView";

	/**
	 * The {@link ETObjectOverviewControl} that represents this part's data.
	 */
	private ETObjectOverviewControl viewer = null;

	/**
	 * The {@link ETObjectOverviewContentProvider} that provides data to the
	 * viewer.
	 */
	private ETObjectOverviewContentProvider provider = null;

	/**
	 * An Eclipse {@link Action} that corresponds to the interaction model in
	 * Eclipse (hard-linked to UI).
	 */
	private Action pinViewAction = null;

	/**
	 * An Eclipse {@link Action} that corresponds to the interaction model in
	 * Eclipse (hard-linked to UI).
	 */
	private Action refreshAction = null;

	private boolean isPinned = false;

	/**
	 * The listener that will synchronize the workbench selection to the
	 * {@link ETObjectOverviewControl}.
	 */
	private ISelectionListener listener = new ISelectionListener() {
		/**
		 * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart,
		 *      org.eclipse.jface.viewers.ISelection)
		 */
		public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			// Only structured selections are followed. The first selected element is used, and
			// elements that are not tree nodes are ignored.
			if (!(selection instanceof IStructuredSelection))
				return;
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			Object element = structuredSelection.getFirstElement();

			if (element instanceof IETTreeNode) {
				IETTreeNode node = (IETTreeNode) element;
				setInputNode(node);
			}
		}
	};

	/**
	 * Constructor.
	 */
	public ETObjectOverviewView() {
		super();
	}

	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		// MULTI lets several rows be dragged together as one comma-separated text.
		viewer = new ETObjectOverviewControl(this, parent, SWT.V_SCROLL
				| SWT.H_SCROLL | SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		provider = new ETObjectOverviewContentProvider();
		viewer.setContentProvider(provider);
		viewer.setLabelProvider(new ETObjectOverviewLabelProvider());
		// A null sorter keeps rows in the order the descriptor returns them.
		viewer.setSorter(null);
		// The view site is not a tree node, so the content provider ignores this input and the
		// table starts empty. It also becomes the old input for the first node, which is treated
		// as having no previous node.
		viewer.setInput(getViewSite());

		makeActions();
		hookContextMenu();
		contributeToActionBars();
		// Added only after the viewer exists, because the listener calls setInputNode. It is
		// removed in dispose().
		getSite().getPage().addSelectionListener(listener);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, 
				IHelpContextIds.OBJECT_OVERVIEW_VIEW);
	}

	/**
	 * Adds an Eclipse context menu to this view part's
	 * {@link ETObjectOverviewControl}, populating it in doing so.
	 */
	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each show, so fillContextMenu rebuilds it every time. The
		// "additions" separator is where contributions to the registered menu go.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(menuMgr, viewer);
	}

	/**
	 * Adds the action bars to the {@link ETObjectOverviewView}.
	 */
	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	/**
	 * Adds the pull down menu to the part.
	 * 
	 * @param manager
	 *            The menu bars associated with the part.
	 */
	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(pinViewAction);
		manager.add(refreshAction);
	}

	/**
	 * Adds items to the part's context menu.
	 * 
	 * @param manager
	 *            The {@link IMenuManager} controlling this view part's context
	 *            menu.
	 */
	private void fillContextMenu(IMenuManager manager) {
		manager.add(pinViewAction);
		manager.add(refreshAction);
		manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/**
	 * Adds items to the Eclipse view part's tool bar.
	 * 
	 * @param manager
	 *            The {@link IToolBarManager} controlling this view part's tool
	 *            bar.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(pinViewAction);
		manager.add(refreshAction);
	}

	/**
	 * Defines the view actions (e.g. context menu entries, toolbar items).
	 */
	private void makeActions() {
		pinViewAction = new Action(ETMessages
				.getString("ETObjectOverviewView.2"), Action.AS_RADIO_BUTTON) {
			public void run() {
				// The action toggles its own checked state and mirrors it into isPinned.
				setChecked(!isPinned);
				isPinned = isChecked();
			}
		};
		pinViewAction.setToolTipText(ETMessages
				.getString("ETObjectOverviewView.3"));
		pinViewAction.setImageDescriptor(ETIconManager
				.getPluginImageDescriptor("icons/pin.gif"));

		refreshAction = new Action(ETMessages
				.getString("ETObjectOverviewView.8"), Action.AS_PUSH_BUTTON) {
			public void run() {
				// Reloads the last populated node even while the view is pinned.
				provider.refreshFromModel(viewer);
			}
		};
		refreshAction.setToolTipText(ETMessages
				.getString("ETObjectOverviewView.8"));
		refreshAction.setImageDescriptor(ETIconManager
				.getPluginImageDescriptor("icons/refresh.gif"));
	}

	/**
	 * Passing the focus request to the viewer's control.
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
		viewer.getControl().setFocus();

		// Nothing changes before a node has been set. Database nodes show their consumer path in
		// the status line; other nodes clear it.
		if (viewer.getInput() instanceof IETTreeNode) {
			IETTreeNode node = (IETTreeNode) viewer.getInput();
			if (node.getContentProvider() instanceof IETDBContentProvider)
				getViewSite()
						.getActionBars()
						.getStatusLineManager()
						.setMessage(
								((IETDBContentProvider) node
										.getContentProvider())
										.getConsumerPath(node));
			else
				getViewSite().getActionBars().getStatusLineManager().setMessage(
						"");
		}
	}

	/**
	 * Disposal overridden purely for cleaning up the view part's selection
	 * listener.
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	@Override
	public void dispose() {
		getSite().getPage().removeSelectionListener(listener);
		super.dispose();
	}

	/**
	 * Sets the given {@link IETTreeNode} as the input to the
	 * {@link ETObjectOverviewView}.
	 * 
	 * @param node
	 *            The {@link IETTreeNode} to pass to the
	 *            {@link ETObjectOverviewControl}.
	 */
	public void setInputNode(IETTreeNode node) {
		// While pinned, both selection changes and direct calls are ignored;
		// ETObjectOverviewDelegate unpins temporarily to get past this.
		if (node != null && node.hasOverviewInfo() && !isPinned)
			viewer.setInput(node);
	}

	/**
	 * Sets the viewer's tooltip based on the given {@link IETTreeNode}.
	 * 
	 * @param node
	 *            The {@link IETTreeNode} from which this method gets the data.
	 * @param inProgress
	 *            Whether data is being loaded.
	 */
	public void setViewToolTip(IETTreeNode node, boolean inProgress) {
		if (node == null)
			return;

		// When inProgress is true, the node name is prefixed with a loading message. updateTable
		// always passes false.
		final String toolTip = inProgress ? ETMessages
				.getString("ETObjectOverviewView.7")
				+ node.getName()
				: node.getName();
		viewer.getTable().setToolTipText(toolTip);
		setTitleToolTip(toolTip);
	}

	/**
	 * Sets the view part's title.
	 * 
	 * @param title
	 *            The label to assign to the view part.
	 */
	public void setViewTitle(String title) {
		setPartName(title);
	}

	public boolean isPinned() {
		return isPinned;
	}

	public void setPinned(boolean isPinned) {
		// isPinned is read back from the action, so the field and the menu and toolbar check state
		// stay in agreement.
		pinViewAction.setChecked(isPinned);
		this.isPinned = pinViewAction.isChecked();
	}
}
