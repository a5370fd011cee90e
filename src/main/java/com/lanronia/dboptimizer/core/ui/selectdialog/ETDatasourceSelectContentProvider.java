/*
 * Builds the datasource tree once, on the first getElements call: a hidden root holding a
 * connected group and a not-connected group, each filled with the input datasources sorted
 * case-insensitively by the getDatasourceAliasTypeVersion string. Empty groups are removed. Each
 * node's displayed text is mapped to its datasource's unique identifier in dsMap, which the
 * selection dialog reads back. inputChanged must supply an IETDatasource array before getElements
 * runs; dispose drops the nodes so a later getElements rebuilds them from the same array.
 */
package com.lanronia.dboptimizer.core.ui.selectdialog;

import com.lanronia.common.datasource.core.support.ETElementTypeEnum;
import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.common.datasource.logging.ETLogFactory;
import com.lanronia.dboptimizer.core.ui.OptimizerCoreUIPlugin;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.ETDatasourceUtils;
import com.lanronia.talon.core.support.ETModelElement;
import com.lanronia.talon.core.support.IETContentProvider;
import com.lanronia.talon.ui.model.ETPresentationElement;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;

public class ETDatasourceSelectContentProvider extends BaseWorkbenchContentProvider
{
	private static Log log = ETLogFactory.getLog(OptimizerCoreUIPlugin.getDefault(), ETDatasourceSelectContentProvider.class);

	private IETDatasource[] datasourcesInput;
	private IETPresentationElement rootNode;
	private IETPresentationElement rootNodeConnected;
	private IETPresentationElement rootNodeNotConnected;

	/**
	 * Keyed by displayed text, so two datasources with identical text keep only the later
	 * identifier.
	 */
	private Map<String, String> dsMap = new HashMap<String, String>();

	public Object[] getChildren(Object element)
	{
		return super.getChildren(element);
	}

	public Object[] getElements(Object element)
	{
		if (rootNode == null)
			initialize();

		// The element passed in is ignored; rows come from the hidden root.
		return super.getElements(rootNode);
	}

	public void dispose()
	{
		rootNode = null;
		rootNodeConnected = null;
		rootNodeNotConnected = null;
		
	}

	public void initialize()
	{
		try
		{
			rootNode = new ETPresentationElement(""); //$NON-NLS-1$
			rootNode.setInternal(true);

			createNodes();

		}
		catch (Exception e)
		{
			// If no input array was set, the sort throws, the exception is logged here, and the
			// root keeps both groups without children.
			log.error(e,e);
		}
	}

	private void createNodes()
	{


		rootNodeConnected = new ETPresentationElement(
				ETMessages.ETDatasourceSelectContentProvider_0,
				ETElementTypeEnum.DATASOURCEGROUP, null, new ETModelElement(
						ETElementTypeEnum.DATASOURCEGROUP, null));
		rootNode.addChild(rootNodeConnected);

		rootNodeNotConnected = new ETPresentationElement(
				ETMessages.ETDatasourceSelectContentProvider_1,
				ETElementTypeEnum.DATASOURCEGROUP, null, new ETModelElement(
						ETElementTypeEnum.DATASOURCEGROUP, null));
		rootNode.addChild(rootNodeNotConnected);

		// Sorts the viewer's input array in place. Example: Beta and alpha order as alpha, Beta.
		Arrays.sort(this.datasourcesInput, new Comparator<IETDatasource>()
		{
			public int compare(IETDatasource o1, IETDatasource o2)
			{
				String name1 = ETDatasourceUtils.getDatasourceAliasTypeVersion(o1);
				String name2 = ETDatasourceUtils.getDatasourceAliasTypeVersion(o2);

				return name1.compareToIgnoreCase(name2);
			}
		});

		for (IETDatasource ds : datasourcesInput)
		{
			IETContentProvider contentProvider = ETConfigurationManager.getContentProviderforDatasource(ds.getUniqueIdentifier());
			// Connection state is read once here and decides the group.
			boolean isConnected = contentProvider!=null && contentProvider.isConnected();
			IETPresentationElement child = createDatasourceNode(ds, isConnected);
			// A datasource with no content provider gets no node and is left out.
			if(child == null)
				continue;
			if(isConnected)
				rootNodeConnected.addChild(child);
			else
				rootNodeNotConnected.addChild(child);
		}
		
		// An empty group is removed and its field nulled, so neither group field is guaranteed
		// non-null after building.
		if(!rootNodeConnected.hasChildren())
		{
			rootNode.removeChild(rootNodeConnected);
			rootNodeConnected = null;
		}
		if(!rootNodeNotConnected.hasChildren())
		{
			rootNode.removeChild(rootNodeNotConnected);
			rootNodeNotConnected = null;
		}
	}
	
	private IETPresentationElement createDatasourceNode(IETDatasource datasource, boolean isConnected)
	{
		IETPresentationElement datasourceNode = null;		
		
		IETContentProvider contentProvider = ETConfigurationManager.getContentProviderforDatasource(datasource.getUniqueIdentifier());
		if (contentProvider != null)
		{
			String datasourceRepresentation = ETDatasourceUtils.getDatasourceAliasTypeVersion(datasource);
			// Maps the displayed text back to the datasource identifier for getDatsourceFromMap.
			dsMap.put(datasourceRepresentation, datasource.getUniqueIdentifier());
			datasourceNode = new ETPresentationElement(datasourceRepresentation,
					ETElementTypeEnum.DATASOURCE, null, new ETModelElement(
							ETElementTypeEnum.DATASOURCE, datasource));
		}
		return datasourceNode;
	}

	public String getDatsourceFromMap(String representation)
	{
		// Returns null for text that no node was built with.
		return dsMap.get(representation);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// Only stores the array; the tree is not rebuilt while rootNode already exists.
		datasourcesInput = (IETDatasource[]) newInput;
	}
}
