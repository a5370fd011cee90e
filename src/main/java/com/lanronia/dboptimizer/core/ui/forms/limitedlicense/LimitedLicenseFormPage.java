/*
 * Shows an editor page telling the user an operation is limited by the current license. A
 * constructor fixes the page ID and title; createFormContent later builds the body from the stored
 * operation, platform and supportsServer values. When supportsServer is true the page adds a link
 * that passes control to the license manager's invalid-license handler.
 */
package com.lanronia.dboptimizer.core.ui.forms.limitedlicense;

import com.lanronia.talon.core.license.ETLicenseManager;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Assert;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * The LimitedLicenseFormPage displays in the editor an informational message
 * when the license is limited for the requested operation.
 */
public class LimitedLicenseFormPage extends FormPage {

    /**
     * Page ID is this prefix plus the page number, e.g. 3 gives "...IncompleteLicenseFormPage.3",
     * so pages in one editor differ only by that number.
     */
    public static final String BASE_PAGE_ID = "com.lanronia.dboptimizer.ui.IncompleteLicenseFormPage."; //$NON-NLS-1$

    private String limitedOperation;
    private String platformName;
    /**
     * Defaults to true, so the four-argument constructor gives the server-style title, message and
     * link.
     */
    private boolean supportsServer = true;
    
    public LimitedLicenseFormPage(FormEditor editor, int pageIDNumber, String limitedOperation, String platformName) {
        super(editor, BASE_PAGE_ID + pageIDNumber, ETMessages.LimitedLicenseFormPage_0);
        // Throws IllegalArgumentException when the operation is null or empty, since every message
        // is bound with it.
        Assert.isLegal(StringUtils.isNotEmpty(limitedOperation));
        this.limitedOperation = limitedOperation;
        this.platformName = platformName;
    }
    
    public LimitedLicenseFormPage(FormEditor editor, int pageIDNumber, String limitedOperation, String platformName, boolean supportsServer) {
        // The title is picked from the parameter because super must run before the field is set.
        super(editor, BASE_PAGE_ID + pageIDNumber, supportsServer? ETMessages.LimitedLicenseFormPage_0 : ETMessages.LimitedLicenseFormPage_6);
        Assert.isLegal(StringUtils.isNotEmpty(limitedOperation));
        this.limitedOperation = limitedOperation;
        this.platformName = platformName;
        this.supportsServer = supportsServer;
    }
    
    protected void createFormContent(IManagedForm managedForm) {
        final FormToolkit toolkit = managedForm.getToolkit();
        final ScrolledForm form = managedForm.getForm();
        toolkit.decorateFormHeading(form.getForm());
        final Composite formBody = form.getBody();

        // form body uses grid layout
        GridLayout layout = new GridLayout();
        formBody.setLayout(layout);
        formBody.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        toolkit.createComposite(formBody);
        
        // horizontal separator
        Label lbl = new Label(formBody, SWT.SEPARATOR | SWT.HORIZONTAL);
        lbl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        // Empty or null platformName uses the one-argument message (1, or 4 without server
        // support); otherwise message 2 or 5 binds {0} to the operation and {1} to the platform.
        // E.g. platform "Oracle" with supportsServer true gives message 2.
        toolkit.createLabel(formBody,
                    StringUtils.isEmpty(platformName) ? NLS.bind((supportsServer ? ETMessages.LimitedLicenseFormPage_1 : ETMessages.LimitedLicenseFormPage_4), limitedOperation):
                        NLS.bind((supportsServer ? ETMessages.LimitedLicenseFormPage_2 : ETMessages.LimitedLicenseFormPage_5), limitedOperation, platformName));
        // The link is only created with server support; on click the handler's
        // redirectToOnlineStore runs.
        if (supportsServer) {
	        final Hyperlink hyper = toolkit.createHyperlink(formBody, ETMessages.LimitedLicenseFormPage_3, SWT.WRAP);
	        hyper.addHyperlinkListener(new HyperlinkAdapter() {
	            public void linkActivated(HyperlinkEvent e) {
	                ETLicenseManager.getInvalidLicenseHandler().redirectToOnlineStore();
	            }
	        });
        }
    }
}
