/*
 * Supplies the datasource tree's labels and icons. Text is the presentation element's label, or
 * toString for anything else. A presentation element carrying datasource data gets a connected or
 * not-connected icon from its content provider's state at call time, other presentation elements
 * an icon for their element type, and any other object the NOTFOUND icon. Each image handed out is
 * recorded for release on dispose.
 */
package com.lanronia.dboptimizer.core.ui.selectdialog;

import com.lanronia.common.datasource.core.support.IETDatasource;
import com.lanronia.dboptimizer.core.ui.icons.ETIconManager;
import com.lanronia.dboptimizer.core.ui.icons.ETModelTypeUtils;
import com.lanronia.dboptimizer.core.ui.icons.ETSharedImageEnum;
import com.lanronia.talon.core.model.IETPresentationElement;
import com.lanronia.talon.core.support.ETConfigurationManager;
import com.lanronia.talon.core.support.IETContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ETDatasourceLabelProvider extends LabelProvider
{

	private List<Image> images = new ArrayList<Image>();
	
	public String getText(Object obj)
	{

		if(obj instanceof IETPresentationElement)
		{
			return ((IETPresentationElement) obj).getLabel();
		}
		return obj.toString();

	}

	public Image getImage(Object obj)
	{
		Image img;
		if (obj instanceof IETPresentationElement)
		{
			// Any non-null model data is cast to IETDatasource, so only datasource elements may
			// carry data.
			if (((IETPresentationElement) obj).getModelElement().getData() != null)
			{
				IETDatasource ds = (IETDatasource) ((IETPresentationElement) obj)
						.getModelElement().getData();
				
				IETContentProvider contentProvider = ETConfigurationManager.getContentProviderforDatasource(ds.getUniqueIdentifier());
				if(contentProvider!=null && contentProvider.isConnected())
					img = ETIconManager.getSharedCachedImage(ETSharedImageEnum.DATASOURCE_CONNECTED);
				else
					img = ETIconManager.getSharedCachedImage(ETSharedImageEnum.DATASOURCE_NOT_CONNECTED);
				// Recorded on every call, so the list gains an entry per call, duplicates
				// included.
				images.add(img);
				return img;
			}

			img = ETIconManager.getSharedCachedImage(ETModelTypeUtils
					.toETSharedImageEnum(((IETPresentationElement) obj).getElementType()));
			images.add(img);
			return img;
		}
		
		img = ETIconManager.getSharedCachedImage(ETSharedImageEnum.NOTFOUND);
		images.add(img);
		return img ;
	}

	@Override
	public void dispose()
	{
		ETIconManager.unregisterImages(images);
		super.dispose();
	}

}
