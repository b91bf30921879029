/*
 * A plain mutable holder of one opponent's profile and stats, filled in a single constructor call;
 * the fields are public and nothing checks their values.
 */
package app.core;

/**
 * Profile of an opponent fetched for an online table (userdetails.php getPlayers).
 */
public class JoinRequest {

	public String id;
	public String name;
	public String imgUrl;
	public int wonAmount;
	public int gamesPlayed;
	public int winCount;
	public int xp;
	/**
	 * achievements and selectedDeck are kept as raw strings; nothing here parses them.
	 */
	public String achievements;
	public String selectedDeck;

	public JoinRequest(String id, String name, String imgUrl, int wonAmount, int gamesPlayed, int winCount, int xp,
			String achievements, String selectedDeck) {
		this.id = id;
		this.name = name;
		this.imgUrl = imgUrl;
		this.wonAmount = wonAmount;
		this.gamesPlayed = gamesPlayed;
		this.winCount = winCount;
		this.xp = xp;
		this.achievements = achievements;
		this.selectedDeck = selectedDeck;
	}
}
