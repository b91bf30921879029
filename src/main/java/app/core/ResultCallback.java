package app.core;

//interface to Define callback actions. 
public interface ResultCallback {
	/**
	 * Implementations receive a result string here or an error message below.
	 */
	void onSuccess( String result);
	void onFailure( String error);
}
