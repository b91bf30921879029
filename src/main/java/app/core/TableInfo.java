/*
 * Holds the mutable state of one card table with five fixed player slots, filled from a
 * comma-separated list of key = value pairs. update logs the raw text, then calls reset, and then
 * passes each pair to applyField, so every update replaces the whole state instead of merging into
 * it. toPropertyString writes most fields back in that same pair form, and toString gives a
 * multi-line dump of the settings and of each player's id, position, name and amount.
 */
package app.core;

public class TableInfo {

	public String tableId;
	public int amountOnTable;
	public int blindAmount;
	public int chaalAmount;
	public int potLimit;
	public int chaalLimit;
	public int bootAmount;
	public int totalPlayers;

	/**
	 * Each slot has an id, image id, name, amount and position, filled from keys such as
	 * player1id, player1Name and player1Amount; the key for the id uses a lowercase "id".
	 */
	public String player1Id;
	public String player1ImageId;
	public String player1Name;
	public long player1Amount;
	public int player1Position;

	public String player2Id;
	public String player2ImageId;
	public String player2Name;
	public long player2Amount;
	public int player2Position;

	public String player3Id;
	public String player3ImageId;
	public String player3Name;
	public long player3Amount;
	public int player3Position;

	public String player4Id;
	public String player4ImageId;
	public String player4Name;
	public long player4Amount;
	public int player4Position;

	public String player5Id;
	public String player5ImageId;
	public String player5Name;
	public long player5Amount;
	public int player5Position;

	/**
	 * Only reset writes this field, and it sets it to false.
	 */
	public boolean updated;
	public int currentPlayerTurn;
	public int lastPlayerTurn;
	/**
	 * reset leaves this field untouched, so it survives every update.
	 */
	public long unusedTimestamp;

	public GameState state;

	/**
	 * Only reset touches this field, clearing it to null; no key sets it.
	 */
	public String stateText;
	public String toString(){
		String str = "\n\ntable id = "+tableId +
				"\nboot Amount = "+bootAmount +
				"\nblind Amount = "+blindAmount +
				"\nchaal Amount = "+chaalAmount +
				"\npot Limit = "+potLimit +
				"\nchaal Limit = "+chaalLimit +
				"\nTotal Players available = "+totalPlayers +
				"\n=====Player 1 Details=====" +
				"\nid = "+player1Id +
				"\nposition = "+player1Position +
				"\nname = "+player1Name +
				"\namount = "+player1Amount+
				"\n=====Player 2 Details=====" +
				"\nid = "+player2Id +
				"\nposition = "+player2Position +
				"\nname = "+player2Name +
				"\namount = "+player2Amount+
				"\n=====Player 3 Details=====" +
				"\nid = "+player3Id +
				"\nposition = "+player3Position +
				"\nname = "+player3Name +
				"\namount = "+player3Amount+
				"\n=====Player 4 Details=====" +
				"\nid = "+player4Id +
				"\nposition = "+player4Position +
				"\nname = "+player4Name +
				"\namount = "+player4Amount+
				"\n=====Player 5 Details=====" +
				"\nid = "+player5Id +
				"\nposition = "+player5Position +
				"\nname = "+player5Name +
				"\namount = "+player5Amount;
		return str;
	}

	public String toPropertyString(){
		String str = "amountOnTable = "+amountOnTable+
				",blindAmount = "+blindAmount+
				",chaalAmount = "+chaalAmount+
				",potLimit = "+potLimit+
				",chaalLimit = "+chaalLimit+
				",bootAmount = "+bootAmount+

				",player1id = "+player1Id+
				",player1Name = "+player1Name+
				",player1ImageId = "+player1ImageId+
				",player1Amount = "+player1Amount+
				",player1position = "+player1Position+

				",player2id = "+player2Id+
				",player2Name = "+player2Name+
				",player2ImageId = "+player2ImageId+
				",player2Amount = "+player2Amount+
				",player2position = "+player2Position+

				",player3id = "+player3Id+
				",player3Name = "+player3Name+
				",player3ImageId = "+player3ImageId+
				",player3Amount = "+player3Amount+
				",player3position = "+player3Position+

				",player4id = "+player4Id+
				",player4Name = "+player4Name+
				",player4ImageId = "+player4ImageId+
				",player4Amount = "+player4Amount+
				",player4position = "+player4Position+

				",player5id = "+player5Id+
				",player5Name = "+player5Name+
				",player5ImageId = "+player5ImageId+
				",player5Amount = "+player5Amount+
				",player5position = "+player5Position+

				",currentPlayerTurn = "+currentPlayerTurn+
				",lastPlayerTurn = "+lastPlayerTurn+
				",state = "+state+
				",totalPlayer = "+totalPlayers;
				return str;
	}

	public void update(String tableProperty){
		System.out.println("TPTable.update()\n"+tableProperty);
		// A null string returns before reset, so the previous state is kept whole.
		if (tableProperty == null){
			return;
		}
		// String.split drops trailing empty pieces, so a final comma does no harm, but an empty
		// piece in the middle, as in "a=1,,b=2", reaches applyField and fails there.
		String[] properties = tableProperty.split(",");
		// This runs before any pair is applied, so a key missing from the string ends at its reset
		// default. For example, "table_id = T1, bootAmount = 10" leaves every player id null and
		// the state WAITING.
		reset();
		for (int i = 0; i< properties.length ; i++){
			applyField(properties[i]);
		}
		

	}

	private void applyField(String fieldStr){
		// A piece with no "=" or with an empty value gives a one-element array, and reading index
		// 1 then throws. With "a=b=c" only b is taken as the value.
		String[] key_data = fieldStr.split("=");
		String key = key_data[0].trim();
		String data = key_data[1].trim();

		// Keys must match exactly and are case sensitive.
		if (key.equals("table_id")){
			this.tableId = data;

		} else if (key.equals("amountOnTable")){
			// Text that is not a number throws NumberFormatException out of update; pairs before
			// it stay applied, and later pairs keep their reset defaults.
			this.amountOnTable = Integer.valueOf(data);

		} else if (key.equals("bootAmount")){
			this.bootAmount = Integer.valueOf(data);

		} else if (key.equals("chaalAmount")){
			this.chaalAmount = Integer.valueOf(data);

		} else if (key.equals("blindAmount")){
			this.blindAmount = Integer.valueOf(data);

		} else if (key.equals("potLimit")){
			this.potLimit = Integer.valueOf(data);

		} else if (key.equals("chaalLimit")){
			this.chaalLimit = Integer.valueOf(data);

		} else if (key.equals("currentPlayerTurn")){
			this.currentPlayerTurn = Integer.valueOf(data);

		} else if (key.equals("lastPlayerTurn")){
			this.lastPlayerTurn = Integer.valueOf(data);

		} else if (key.equals("totalPlayer")){
			// The key is the singular totalPlayer, even though the field is totalPlayers.
			this.totalPlayers = Integer.valueOf(data);

		} else if (key.equals("state")){
			// State text that matches no name leaves state as it was, which is WAITING after reset
			// unless an earlier state pair in the same string set it.
			if (data.equals("WAITING")) {
				this.state = GameState.WAITING;
			} else if (data.equals("READY")){
				this.state = GameState.READY;
			} else if (data.equals("COLLECTING_BOOT_AMOUNT")){
				this.state = GameState.COLLECTING_BOOT_AMOUNT;
			} else if (data.equals("DISTRIBUTING")){
				this.state = GameState.DISTRIBUTING;
			} else if (data.equals("RUNNING")){
				this.state = GameState.RUNNING;
			} else if (data.equals("FINISH")){
				this.state = GameState.FINISH;
			}

		} else if (key.equals("player1id")){
			this.player1Id = data;

		} else if (key.equals("player1Name")){
			this.player1Name = data;

		} else if (key.equals("player1Amount")){
			// The amount fields are long, but the value is parsed as an int, so anything above
			// 2147483647 throws.
			this.player1Amount = Integer.valueOf(data);

		} else if (key.equals("player1position")){
			this.player1Position = Integer.valueOf(data);

		} else if (key.equals("player1ImageId")){
			this.player1ImageId = data;


			/**********Player 2***********/
		} else if (key.equals("player2id")){
			this.player2Id = data;

		} else if (key.equals("player2Name")){
			this.player2Name = data;

		} else if (key.equals("player2Amount")){
			this.player2Amount = Integer.valueOf(data);

		} else if (key.equals("player2position")){
			this.player2Position = Integer.valueOf(data);

		} else if (key.equals("player2ImageId")){
			this.player2ImageId = data;


			/**********Player 3***********/
		} else if (key.equals("player3id")){
			this.player3Id = data;

		} else if (key.equals("player3Name")){
			this.player3Name = data;

		} else if (key.equals("player3Amount")){
			this.player3Amount = Integer.valueOf(data);

		} else if (key.equals("player3position")){
			this.player3Position = Integer.valueOf(data);

		} else if (key.equals("player3ImageId")){
			this.player3ImageId = data;


			/**********Player 4***********/
		} else if (key.equals("player4id")){
			this.player4Id = data;

		} else if (key.equals("player4Name")){
			this.player4Name = data;

		} else if (key.equals("player4Amount")){
			this.player4Amount = Integer.valueOf(data);

		} else if (key.equals("player4position")){
			this.player4Position = Integer.valueOf(data);

		} else if (key.equals("player4ImageId")){
			this.player4ImageId = data;


			/**********Player 5***********/
		} else if (key.equals("player5id")){
			this.player5Id = data;

		} else if (key.equals("player5Name")){
			this.player5Name = data;

		} else if (key.equals("player5Amount")){
			this.player5Amount = Integer.valueOf(data);

		} else if (key.equals("player5position")){
			this.player5Position = Integer.valueOf(data);

		} else if (key.equals("player5ImageId")){
			this.player5ImageId = data;


		}
	}

	/**
	 * Clears every field but unusedTimestamp: strings become null, numbers zero, updated false.
	 */
	private void reset(){
		tableId = null;
		bootAmount = 0;
		blindAmount = 0;
		chaalAmount = 0;
		potLimit = 0;
		chaalLimit = 0;
		player1Id = null;
		player1Position = 0;
		player2Id = null;
		player2Position = 0;
		player3Id = null;
		player3Position = 0;
		player4Id = null;
		player4Position = 0;
		player5Id = null;
		player5Position = 0;
		totalPlayers = 0;
		player1Name = null;
		player2Name = null;
		player3Name = null;
		player4Name = null;
		player5Name = null;
		player1ImageId = null;
		player2ImageId = null;
		player3ImageId = null;
		player4ImageId = null;
		player5ImageId = null;
		player1Amount = 0;
		player2Amount = 0;
		player3Amount = 0;
		player4Amount = 0;
		player5Amount = 0;

		updated = false;
		currentPlayerTurn = 0;
		// state starts at WAITING, not null, so toPropertyString always prints a state name after
		// an update.
		state = GameState.WAITING;
		lastPlayerTurn = 0;
		amountOnTable = 0;
		stateText = null;
		
	}
}
