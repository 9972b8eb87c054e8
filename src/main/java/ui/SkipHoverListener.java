package ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

/*
 * 鼠标移动侦听器，鼠标移动时将操作模式设为 2
 * 
 */
final class SkipHoverListener implements MouseMoveListener {
	private FileConflictDialog owner;

	SkipHoverListener(FileConflictDialog owner) {
		this.owner = owner;
	}

	public final void mouseMove(MouseEvent event) {
		this.owner.highlightLabel(2);
	}
}
