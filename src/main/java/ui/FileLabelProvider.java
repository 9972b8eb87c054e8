/*
 * Labels file-system entries for a JFace viewer. Every element gets the same shared folder icon.
 * Its text is the file name, or the full path when the name is empty. The icon is loaded once at
 * construction and freed in dispose.
 */
package ui;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

final class FileLabelProvider implements ILabelProvider {
    private List listeners = new ArrayList();
    private Image folderImage;

    /**
     * Loads folder20.png from beside this class onto the current display. On failure the message
     * is logged and the image stays null, so getImage returns null for every element.
     */
    public FileLabelProvider(SearchPathDialog dialog) {
        try {
            InputStream stream = this.getClass().getResource("folder20.png").openStream();
            this.folderImage = new Image(Display.getCurrent(), stream);
            stream.close();
        } catch (Exception e) {
            AppUtil.logDebug(e.getMessage());
        }

    }

    public final Image getImage(Object element) {
        return this.folderImage;
    }

    public final String getText(Object element) {
        String name;
        // Roots such as drive letters have an empty name, so fall back to the path
        if ((name = ((File)element).getName()).length() == 0) {
            name = ((File)element).getPath();
        }

        return name;
    }

    public final void addListener(ILabelProviderListener listener) {
        this.listeners.add(listener);
    }

    public final void dispose() {
        if (this.folderImage != null) {
            this.folderImage.dispose();
        }

    }

    /**
     * No property change ever requires a label refresh.
     */
    public final boolean isLabelProperty(Object element, String property) {
        return false;
    }

    public final void removeListener(ILabelProviderListener listener) {
        this.listeners.remove(listener);
    }
}
