/*
 * Moves the table one step per render call through its states. WAITING leads to a READY countdown,
 * then DISTRIBUTING (shuffle, then deal after DEAL_DELAY_MS), then COLLECTING_BOOT_AMOUNT, then
 * RUNNING; FINISH shows the winner for FINISH_DELAY_MS and starts over. States read and set flags
 * on the shared UserStack, so a state advances only when another part of the game sets the flag it
 * waits for, such as dealFinished or dealingDone. While RUNNING, update drives the bot seats.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Drives the table through its game states on every render.
 */
public class TableStateMachine
{
    /**
     * Both delays are measured in wall-clock ms: FINISH against showStartTime, the deal against
     * shuffleStartTime.
     */
    public static final long FINISH_DELAY_MS = 5000;
    public static final long DEAL_DELAY_MS = 1000;

    private UserStack game;

    public TableStateMachine(UserStack game)
    {
        this.game = game;
    }

    public void render(Batch batch)
    {
        switch (game.table.getState())
        {
            case WAITING:
                if (!game.table.waitingForPlayers)
                {
                    game.showStartTime = System.currentTimeMillis();
                    game.table.state = GameState.READY;
                }
                break;
            case READY:
                int countdown = game.getCountdownSeconds();
                // Negative countdowns print as 0; for example, -2 shows "starting in 0 seconds".
                game.table.showMessage("Please wait, game is starting in " + ((countdown >= 0) ? countdown : 0) + " seconds");
                if (game.getCountdownSeconds() <= 0)
                {
                    // Clears the deal flags so DISTRIBUTING begins with a shuffle; the cards from
                    // the last hand are collected before dealing.
                    game.shuffling = false;
                    game.distributing = false;
                    game.turnInProgress = false;
                    game.bootAmountCollecting = true;
                    game.table.state = GameState.DISTRIBUTING;
                    game.setBootAmount(game.table.bootAmount);
                    game.collectCards();
                }
                break;
            case DISTRIBUTING:
                // Branch order matters. The first render starts the shuffle, and renders before
                // 1000 ms show "Shuffling cards". One render then starts the deal, and later
                // renders show "Distributing cards" until turnInProgress is set. Only after that
                // can dealFinished move the table to boot collection.
                if (!game.shuffling)
                {
                    game.startShuffle();
                }
                else if (System.currentTimeMillis() - game.shuffleStartTime >= DEAL_DELAY_MS && !game.distributing)
                {
                    game.distributing = true;
                    game.distributeCards();
                }
                else if (game.shuffling && !game.distributing)
                {
                    game.table.showMessage("Shuffling cards");
                }
                else if (game.distributing && !game.turnInProgress)
                {
                    game.table.showMessage("Distributing cards");
                }
                else if (game.dealFinished)
                {
                    game.table.state = GameState.COLLECTING_BOOT_AMOUNT;
                    game.bootAmountCollecting = true;
                }
                break;
            case RUNNING:
                game.table.drawTable(batch);

                update();

                game.resolveSideShow(batch);
                break;
            case FINISH:
            {
                // resetPot runs on every FINISH render for as long as isSettled returns true.
                if (game.table.isSettled())
                {
                    game.table.resetPot();
                }
                game.table.showMessage("Game won by " + game.winner.getPlayerName() + " " + game.winReason);
                // Until 5000 ms have passed, only the message and the overlay are drawn; after
                // that, the hand is cleared and the next state is chosen.
                if (System.currentTimeMillis() - game.showStartTime >= FINISH_DELAY_MS)
                {
                    game.showStartTime = System.currentTimeMillis();
                    game.collectCards();
                    // With exactly one seated player on a hosted table, the table returns to WAITING;
                    // otherwise another READY countdown starts.
                    if (game.table.waitingForPlayers && game.countSeatedPlayers() == 1 && game.table.hosting)
                    {
                        game.table.state = GameState.WAITING;
                    }
                    else if (game.table.waitingForPlayers && game.table.hosting && !game.table.hosting)
                    {
                        game.table.game.game.startGame(game.table);
                    }
                    else
                    {
                        game.table.state = GameState.READY;
                    }

                    // Sent after the next state is set, so hosted peers receive the new state.
                    if (game.table.hosting)
                    {
                        game.table.game.game.sendCommand("command = changeTableState,state = " + game.table.state);
                    }

                    game.onHandFinished();
                }
                // Draw Win overlay
                game.table.drawDimOverlay(batch, game.table.game.game.camera);
            }
            break;
            case COLLECTING_BOOT_AMOUNT:
                // bootAmountCollecting is cleared first, so the boot collection and the card
                // broadcast happen once per hand.
                if (game.bootAmountCollecting && game.dealFinished)
                {
                    game.bootAmountCollecting = false;
                    game.collectBootAmount();
                    if (game.table.hosting)
                    {
                        // Names the current turn by the seat's globalPosition and always sends
                        // prevPlayerTurn = 0.
                        game.table.game.game.sendCommand("command = udatePlayerCards," + describeCards() + ",currPlayerTurn = " + game.getSeat(game.currentTurnSeat).globalPosition + ",prevPlayerTurn = 0");
                    }
                }
                // Checked separately from the block above: RUNNING starts on the first render
                // where dealingDone is set, and the table update is sent whether or not this table
                // is hosting.
                if (game.dealingDone)
                {
                    game.table.state = GameState.RUNNING;
                    game.table.game.game.sendCommand(game.table.game.game.buildTableUpdate(game.table));
                    game.table.showMessage(null);
                    game.table.running = true;
                }
                game.table.drawTable(batch);
                break;
        }
    }

    /**
     * Runs on each RUNNING render. Seat 4 gets the on-screen actions when no side show is active
     * and the table is not settled. Seats other than 0 and 4 are driven as bots. The seats list is
     * 0-based, so currentTurnSeat 2 reads seats.get(1).
     */
    public void update()
    {
        if (game.table.state != GameState.RUNNING)
        {
            return;
        }

        if (game.table.waitingForPlayers)
        {
            return;
        }

        PlayerSeat current = null;

        // current stays null for seat 0; it is used below only when currentTurnSeat is neither 0
        // nor 4.
        if (game.currentTurnSeat != 0)
        {
            current = game.table.seats.get(game.currentTurnSeat - 1);
        }

        if (!game.sideShowActive && (game.currentTurnSeat == 4) && !game.table.isSettled() && (game.table.state == GameState.RUNNING))
        {
            // show cards
            if (game.getSeat(game.currentTurnSeat).turnCount + 1 == 4)
            {
                game.getSeat(game.currentTurnSeat).revealCards(true);
            }
            game.table.showActions();
        }

        if (game.currentTurnSeat != 0 && game.currentTurnSeat != 4)
        {
            if (!game.table.waitingForPlayers)
            {
                // A bot with no action or with WAIT_FOR_TURN is set to see its cards before its
                // own update runs.
                if (current.playerAction == null || current.playerAction == PlayerAction.WAIT_FOR_TURN)
                {
                    current.setActionSeeCards();
                }

                current.update();
            }
        }
    }

    /**
     * Builds p1cards through p5cards from seat ids 1 to 5. It ends without a comma because the
     * caller appends ",currPlayerTurn".
     */
    private String describeCards()
    {
        String cards = "p1cards = " + game.findSeatById(1).cardsText() + ",";
        cards += "p2cards = " + game.findSeatById(2).cardsText() + ",";
        cards += "p3cards = " + game.findSeatById(3).cardsText() + ",";
        cards += "p4cards = " + game.findSeatById(4).cardsText() + ",";

        cards += "p5cards = " + game.findSeatById(5).cardsText();
        return cards;
    }
}
