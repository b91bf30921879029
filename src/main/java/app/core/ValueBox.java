package app.core;

// class to hold a Object
public class ValueBox<T> {
	// holding object
	private T value;

	// constructor
	public ValueBox() {

	}

	// constructor
	public ValueBox(T value) {
		this.value = value;
	}

	// returns the holding value
	public T getValue() {
		// Returns null when built with the empty constructor and never set.
		return value;
	}

	// sets the holding object
	public void setValue(T value) {
		this.value = value;
	}
}
