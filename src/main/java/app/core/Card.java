/*
 * setCode parses the two-character code into rank and suit and, when a faces skin was given, swaps
 * the front's region. The constructor calls it only after creating the Face, so the region can be
 * set. Face overrides the position and rotation setters so that the back follows. The back should
 * therefore be moved through front only.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * One playing card. A code is a rank character of "23456789TJQKA" followed by a suit character of
 * "SHDC", e.g. "AS" or "TD". The front is the region of that name in the card faces skin; the back
 * follows the front's position and rotation.
 */
public class Card {

	static final String RANKS = "23456789TJQKA";
	static final String SUITS = "SHDC";

	public Sprite front;
	public Sprite back;
	private Skin faces;
	private String code;
	private int rank;
	private Suit suit;
	private boolean shown;

	public Card(String code, Skin faces, Sprite back) {
		this.faces = faces;
		this.back = back;
		this.front = new Face();
		setCode(code);
		// The front takes the back's size, so both sprites cover the same area.
		front.setSize(back.getWidth(), back.getHeight());
		// Turned about the bottom centre, so a fanned hand shows each card's corner index.
		front.setOrigin(front.getWidth() / 2, 0);
		back.setOrigin(back.getWidth() / 2, 0);
	}

	/** Face down again, upright. */
	public void reset() {
		// Only the front is turned here; Face's override turns the back with it.
		shown = false;
		front.setRotation(0);
	}

	public boolean isShown() {
		return shown;
	}

	public void show() {
		shown = true;
	}

	/** 2 to 14; the ace is 14. */
	public int getRank() {
		return rank;
	}

	public Suit getSuit() {
		return suit;
	}

	/** The value printed on the card: the ace is 1, the king 13. */
	public int getFaceValue() {
		return rank == 14 ? 1 : rank;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
		// 'T' is at index 8, giving rank 10, and 'A' at index 12 gives 14. A character not in
		// RANKS gives 1.
		rank = RANKS.indexOf(code.charAt(0)) + 2;
		// The suit is chosen by position, so S, H, D and C map to the first four Suit constants in
		// order. An unknown suit character gives index −1 and throws, as does a code shorter than
		// two characters.
		suit = Suit.values()[SUITS.indexOf(code.charAt(1))];
		// With no faces skin only rank and suit change, and the front keeps its old region.
		if (faces != null) {
			front.setRegion(faces.getRegion(code));
		}
	}

	public void setPosition(float x, float y) {
		front.setPosition(x, y);
	}

	public Sprite getFrontSprite() {
		return front;
	}

	@Override
	public String toString() {
		return code;
	}

	/** The front sprite; moving or turning it moves and turns the back with it. */
	private class Face extends Sprite {
		@Override
		public void setPosition(float x, float y) {
			super.setPosition(x, y);
			back.setPosition(x, y);
		}

		@Override
		public void setX(float x) {
			super.setX(x);
			back.setX(x);
		}

		@Override
		public void setY(float y) {
			super.setY(y);
			back.setY(y);
		}

		@Override
		public void setRotation(float degrees) {
			super.setRotation(degrees);
			back.setRotation(degrees);
		}
	}
}
