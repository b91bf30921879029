/*
 * Startup screen that shows a splash while the game's asset manager loads five texture atlases,
 * then builds the game's skins and moves on. The constructor creates the background and logo
 * textures directly, so they can be drawn before anything else is loaded, and then queues the
 * atlases. Each render lets the manager load another step and redraws the background, star effect,
 * logo, caption and a progress bar fed by the manager's progress. When loading finishes, initSkins
 * fills uiSkin, themeSkin, skin and deckSkin, loads fonts and switches to LoginScreen or
 * LogoutScreen depending on the Facebook login state.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class LoadingScreen implements GameScreen {

    private TeenPattiGame game;
    private ProgressBar progressBar;
    private Texture backgroundTexture,logoTexture;
    private BitmapFont font;
    private String loadingText;

   public LoadingScreen(TeenPattiGame game){
       this.game = game;
       backgroundTexture = new Texture(Gdx.files.internal("BG.png"));
       backgroundTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
       logoTexture = new Texture(Gdx.files.internal("3patti.png"));
       logoTexture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

       // These calls only queue the atlases; nothing loads until render calls update, and the get
       // calls in initSkins need these exact paths.
       game.assetManager.load("graphics/graphics.atlas",TextureAtlas.class);
       game.assetManager.load("graphics/cards.atlas",TextureAtlas.class);
       game.assetManager.load("graphics/tables.atlas",TextureAtlas.class);
       game.assetManager.load("graphics/cardBacks.atlas",TextureAtlas.class);
       game.assetManager.load("graphics/icons.atlas",TextureAtlas.class);
       font = new BitmapFont();
       progressBar = new ProgressBar(Color.valueOf("ffc318ff"),100,200);
       progressBar.setThickness(5);
       progressBar.setPosition(300, 40);
   }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
         // update loads one step and returns true once every queued asset is done; the finished
         // frame is still drawn before initSkins replaces this screen.
         if(game.assetManager.update()){
             drawLoading(game.batch);
          initSkins();
         }
        else{
             drawLoading(game.batch);
         }
    }

    /**
     * Each atlas passes through GameUtils.setLinearFilters before a skin is built from it. The
     * background and logo go into uiSkin under "BG" and "3patti".
     */
    private void initSkins(){
        TextureAtlas atlas = game.assetManager.get("graphics/graphics.atlas",TextureAtlas.class);
        GameUtils.setLinearFilters(atlas);
        game.uiSkin = new Skin(atlas);
        game.uiSkin.add("BG", backgroundTexture);
        game.uiSkin.add("3patti",logoTexture);
        TextureAtlas iconsAtlas = game.assetManager.get("graphics/icons.atlas",TextureAtlas.class);
        GameUtils.setLinearFilters(iconsAtlas);
        game.uiSkin.addRegions(iconsAtlas);

        TextureAtlas themeAtlas = game.assetManager.get("graphics/cards.atlas",TextureAtlas.class);
        GameUtils.setLinearFilters(themeAtlas);
        game.themeSkin = new Skin(themeAtlas);

        TextureAtlas tableAtlas = game.assetManager.get("graphics/tables.atlas",TextureAtlas.class);
        GameUtils.setLinearFilters(tableAtlas);
        game.skin = new Skin(tableAtlas);

        TextureAtlas deckAtlas = game.assetManager.get("graphics/cardBacks.atlas",TextureAtlas.class);
        GameUtils.setLinearFilters(deckAtlas);
        game.deckSkin=new Skin(deckAtlas);
        // The default card back comes from a standalone image rather than the cardBacks atlas, and
        // is registered under Classic_back.
        game.deckSkin.add("Classic_back",new Texture(Gdx.files.internal("graphics/RedBack.png")));
        game.loadFonts();

        // The screen switch comes last, after every skin and the fonts have been set up.
        if(!game.isFacebookLoggedIn())
            game.setScreen(new LoginScreen(game));
        else
            game.setScreen(new LogoutScreen(game));
    }

    private void drawLoading(SpriteBatch batch){
        batch.draw(this.backgroundTexture,0f,0f,TeenPattiGame.VIEWPORT_WIDTH, TeenPattiGame.VIEWPORT_HEIGHT);
        this.game.drawStarEffect(batch);
        // x = 400 - width/2 centres the image on x 400; a logo 300 pixels wide starts at 250.
        batch.draw(this.logoTexture,400 - logoTexture.getWidth()/2,270,logoTexture.getWidth(),logoTexture.getHeight());
        loadingText="loading " + "3Patti";
        this.font.draw(batch,loadingText,400 - GameUtils.measureText(this.font, loadingText)/2f,60);
        // getProgress runs from 0 to 1, so 0.4 becomes 40 on the bar.
        progressBar.setValue(this.game.assetManager.getProgress() * 100);
        progressBar.render(this.game.batch,this.game.camera);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
         progressBar.dispose();
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * All five input callbacks return false, leaving every event unconsumed while assets load.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean tap(float x, float y) {
        return false;
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }
}
