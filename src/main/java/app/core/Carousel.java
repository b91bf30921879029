/*
 * The row Table holds the items. act packs it when needed, eases scrollX toward targetX, and then
 * places the row so that scrollX lands at the carousel's centre. A touch drag moves scrollX
 * directly, and on release scrollTo makes the nearest item the new target. When looping, each
 * item's x is shifted by whole periods every frame, so the same actors fill both sides.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;

/**
 * A horizontal row of items that is dragged sideways and snaps, with an eased scroll, to the item
 * nearest the centre. When looping, the row wraps around so the first item follows the last.
 */
public class Carousel extends WidgetGroup {

	private final Table row = new Table();
	private float spacing;
	private boolean looping;
	private boolean spring = true;
	private boolean draggable = true;
	/** The row x that sits at the carousel's horizontal centre, and where it is heading. */
	private float scrollX, targetX;
	private boolean dragging, dragMoved, scrolled;
	private float lastX, startX;

	public Carousel(float spacing) {
		this.spacing = spacing;
		addActor(row);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only one pointer drags at a time; a second touch is refused while a drag is in
				// progress.
				if (!draggable || dragging) {
					return false;
				}
				dragging = true;
				dragMoved = false;
				lastX = startX = x;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// More than 12 px of travel from the first touch turns a tap into a drag.
				if (!dragMoved && Math.abs(x - startX) > 12) {
					dragMoved = true;
					// A drag is not a tap: the items' click listeners lose the touch.
					if (getStage() != null) {
						getStage().cancelTouchFocusExcept(this, Carousel.this);
					}
				}
				if (dragMoved) {
					// A finger moving right lowers scrollX, so the row moves with the finger.
					scrollX -= x - lastX;
					if (!looping && !spring) {
						// Without looping or spring, scrollX stays between the first and last item
						// centres while dragging.
						scrollX = Math.max(center(0), Math.min(center(row.getCells().size - 1), scrollX));
					}
					targetX = scrollX;
				}
				lastX = x;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				dragging = false;
				if (dragMoved) {
					// A tap that never moved leaves the target where it was.
					scrollTo(nearestIndex());
				}
			}
		});
	}

	public Cell<Actor> add(Actor actor) {
		Cell<Actor> cell = row.add(actor);
		// The spacing goes on the left of every cell, the first included, so the row starts with a
		// gap.
		cell.spaceLeft(spacing);
		return cell;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	/** Whether a drag may pull the row past its ends (it springs back on release); y is unused. */
	public void setSpring(boolean x, boolean y) {
		this.spring = x;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
		for (Cell<?> cell : row.getCells()) {
			cell.spaceLeft(spacing);
		}
		// Invalidating makes the next act or scrollTo repack the row with the new spacing.
		row.invalidate();
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	/** Scrolls, eased, until item {@code index} (clamped to the items) is centred. */
	public void scrollTo(int index) {
		int count = row.getCells().size;
		if (count == 0) {
			return;
		}
		// Packs first, so the cell positions that center reads are current.
		layoutRow();
		float center = center(Math.max(0, Math.min(count - 1, index)));
		if (looping) {
			float period = period();
			// When looping, the target moves by whole periods to the copy nearest scrollX, so the
			// short way round is taken. With period 1000, scrollX 950 and item centre 100,
			// round(0.85) is 1, so the target is 1100.
			center += Math.round((scrollX - center) / period) * period;
		}
		targetX = center;
		scrolled = true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		layoutRow();
		// On the first act that has items, item 0 is centred without animation.
		if (!scrolled && row.getCells().size > 0) {
			scrollX = targetX = center(0);
			scrolled = true;
		}
		if (!dragging) {
			if (!looping && !spring) {
				targetX = Math.max(center(0), Math.min(center(row.getCells().size - 1), targetX));
			}
			// Each frame covers a share of the gap: one sixth at 60 fps, and the whole gap at once
			// when delta is 0.1 s or more.
			scrollX += (targetX - scrollX) * Math.min(1f, delta * 10f);
			// Snapping within half a pixel lets the easing come to an end.
			if (Math.abs(targetX - scrollX) < 0.5f) {
				scrollX = targetX;
			}
		}
		placeRow();
	}

	private void layoutRow() {
		if (row.needsLayout()) {
			row.pack();
		}
	}

	private void placeRow() {
		// Row x is width/2 − scrollX, which puts row coordinate scrollX at the horizontal centre;
		// the row is also centred vertically.
		row.setPosition(getWidth() / 2 - scrollX, (getHeight() - row.getHeight()) / 2);
		if (!looping) {
			return;
		}
		// Each item is moved by whole periods to the copy nearest the centre.
		float period = period();
		Array<Cell> cells = row.getCells();
		for (int i = 0; i < cells.size; i++) {
			Cell<?> cell = cells.get(i);
			Actor actor = cell.getActor();
			if (actor != null) {
				float c = cell.getActorX() + cell.getActorWidth() / 2;
				// With period 1000, scrollX 950 and item centre 50, round(0.9) is 1, so the item
				// is drawn 1000 px further right.
				actor.setX(cell.getActorX() + Math.round((scrollX - c) / period) * period);
			}
		}
	}

	private float period() {
		// Row width plus one spacing is the distance from an item to its next copy; it is at least
		// 1, so the divisions never divide by zero.
		return Math.max(1f, row.getWidth() + spacing);
	}

	private float center(int index) {
		if (index < 0) {
			// A negative index, as center(count − 1) gives with no items, returns 0.
			return 0;
		}
		Cell<?> cell = row.getCells().get(index);
		return cell.getActorX() + cell.getActorWidth() / 2;
	}

	private int nearestIndex() {
		int best = 0;
		float bestDist = Float.MAX_VALUE;
		float period = period();
		for (int i = 0; i < row.getCells().size; i++) {
			float d = scrollX - center(i);
			if (looping) {
				// Each distance is wrapped to within half a period either way before comparing.
				d -= Math.round(d / period) * period;
			}
			if (Math.abs(d) < bestDist) {
				bestDist = Math.abs(d);
				best = i;
			}
		}
		return best;
	}
}
