/*
 * Builds one 625 by 85 row for an achievement list from a JSON object. It holds a bar background,
 * an icon from achievements/<tpgroup>/<last two id characters>.png, the name and details labels,
 * and a filled or empty star chosen by the unlocked flag. The row owns the icon texture it loads
 * and disposes of it in setStage when it leaves its stage; all other art comes from the shared
 * skin.
 */
package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.json.JSONObject;

public class AchievementRow extends WidgetGroup {

	private Texture pic;

	public AchievementRow(TeenPattiGame context, JSONObject achievement, boolean unlocked) {
		
		Image box = new Image(context.uiSkin.getDrawable("achieve_bar"));
		// getX and getY are still 0 during construction, so the bar, and with it the row, is 625
		// by 85.
		box.setSize(getX() + 625, getY() + 85);
		this.setSize(box.getWidth(), box.getHeight());
		this.addActor(box);
		
		// Keeps the last two characters of id, so an id of "ach_07" picks 07.png; an id shorter
		// than two characters throws here.
		String id = achievement.optString("id").substring(achievement.optString("id").length() - 2);
		
		try {
			pic = new Texture(Gdx.files.internal("achievements/" + achievement.optString("tpgroup") + "/" + id + ".png"));
			pic.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			TextureRegion region = new TextureRegion(pic);
			Image picture = new Image(new TextureRegionDrawable(region));
			picture.setSize(80, 80);
			picture.setPosition((getX()+10), (getY()+2));
			addActor(picture);
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
		
		Label.LabelStyle labelStyle = new Label.LabelStyle(context.candaraBold25 , context.candaraBold25.getColor());
		Label name = new Label(achievement.optString("name"), labelStyle);
		name.setPosition((getX() + 100), getY() + 40);
		addActor(name);
		
		Label.LabelStyle labelStyle1 = new Label.LabelStyle(context.candaraFont20 , context.candaraFont20.getColor());
		Label description = new Label(achievement.optString("details"), labelStyle1);
		description.setPosition((getX() + 100), getY() + 10);
		addActor(description);
		
		Image star;
		
		if (unlocked) {
			star = new Image(context.uiSkin.getDrawable("star_f"));
		} else {
			star = new Image(context.uiSkin.getDrawable("star_n"));
		}
		// getWidth is the row's 625 here, so the star's right edge sits 15 pixels inside the row's
		// right edge.
		star.setPosition(getX()+ getWidth() - star.getWidth() - 15, getY() + 15);
		addActor(star);
	}

	/** The icon is drawn only by this row, so its texture goes when the row leaves the stage. */
	@Override
	protected void setStage(Stage stage) {
		// Disposes only on an actual removal, when the row had a stage and is now given null.
		if (stage == null && getStage() != null && pic != null) {
			pic.dispose();
		}
		super.setStage(stage);
	}
	
}
