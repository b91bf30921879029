/*
 * Turns one education object from the Graph API into plain fields. All fields are read once at
 * construction through GraphUtils, and the object is never read again. Instances come only from
 * create, and the getters return the stored values, including the lists as they were built.
 */
package app.core;

import com.facebook.model.GraphObject;

import java.util.List;

public class EducationEntry {
	private static final String KEY_NAME = "name";
	private static final String KEY_WITH = "with";
	private static final String KEY_SCHOOL = "school";
	private static final String KEY_DEGREE = "degree";
	private static final String KEY_YEAR ="year";
	private static final String KEY_CONCENTRATION = "concentration";
	private static final String KEY_TYPE = "type";
	
    private String school;
    private String degree;
    private String year;
    private List<String> concentration; 
    private List<FacebookUser> with;
    private String type;
    
    private EducationEntry(GraphObject object){
// For school, degree and year, the name key is passed to GraphUtils along with the field key,
// unlike type below, which is read with its key alone.
school = GraphUtils.getString(object,KEY_SCHOOL,KEY_NAME);
degree = GraphUtils.getString(object,KEY_DEGREE,KEY_NAME);
year = GraphUtils.getString(object, KEY_YEAR,KEY_NAME);
// Each concentration element is reduced to its name string, and each with element becomes a
// FacebookUser through GraphUtils.toUser.
concentration = GraphUtils.getList(object, KEY_CONCENTRATION, new GraphUtils.GraphObjectConverter<String>(){public String convert(GraphObject object){return GraphUtils.getString(object, KEY_NAME);}});
with = GraphUtils.getList(object, KEY_WITH, new GraphUtils.GraphObjectConverter<FacebookUser>(){public FacebookUser convert(GraphObject object){return GraphUtils.toUser(object);}});
type=GraphUtils.getString(object, KEY_TYPE);
    }
    
    /**
     * This is the only way to build an instance, since the constructor is private.
     */
    public static EducationEntry create(GraphObject object){
    	return new EducationEntry(object);
    }

	/**
	 * @return the school
	 */
	public String getSchool() {
		return school;
	}

	/**
	 * @return the degree
	 */
	public String getDegree() {
		return degree;
	}

	/**
	 * @return the year
	 */
	public String getYear() {
		return year;
	}

	/**
	 * @return the concentration
	 */
	public List<String> getConcentration() {
		return concentration;
	}

	/**
	 * @return the with
	 */
	public List<FacebookUser> getWith() {
		return with;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}    
}
