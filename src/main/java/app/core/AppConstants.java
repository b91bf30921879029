package app.core;

/**
 * Class for maintaining static constants of the application
 * 
 */
public final class AppConstants {
	/**
	 * Class for maintaining android permissions needed by the game.
	 * 
	 */
	public static final class Permissions {
		/**
		 * Permission which helps to use google c2dm(cloud to device messaging)
		 * API
		 */
		public static final String C2D_MESSAGE_PERMISSION = "com.example.teenpatti.permission.C2D_MESSAGE";
	}
}
