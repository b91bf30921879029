/*
 * Checks that the Graph model wrappers read values out of a GraphObject: plain and boxed fields,
 * nested objects, lists under "data", tag maps keyed by offset, and times. A key missing from the
 * JSON gives null, false or an empty list rather than an error.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.model.GraphObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphModelsTest {

    private static GraphObject graph(String json) {
        // Every single quote is replaced, including any inside a value, so the test JSON must not
        // contain any.
        return GraphObject.Factory.create(new JSONObject(json.replace('\'', '"')));
    }

    @Test
    public void feedPostGivesTheFieldsItsJsonHeld() {
        FeedPost post = FeedPost.fromGraphObject(graph("{'id':'1_2','message':'Royal flush!',"
                + "'created_time':'2014-05-01T12:00:00+0000','is_hidden':false,'shares':3,"
                + "'from':{'id':'7','name':'Asha'},'application':{'id':'9','name':'Teen Patti','namespace':'tp'},"
                + "'actions':[{'name':'Comment','link':'http://c'}],'properties':[{'name':'By','text':'Ravi'}],"
                + "'to':{'data':[{'id':'8','name':'Ravi'}]},'place':{'id':'5','name':'Goa'},"
                + "'message_tags':{'12':[{'id':'8','name':'Ravi','offset':12,'length':4}],"
                + "'0':[{'id':'7','name':'Asha','offset':0,'length':4}]},"
                + "'likes':{'data':[{'id':'8','name':'Ravi'}]},"
                + "'comments':{'data':[{'id':'c2','message':'nice','like_count':2,'user_likes':true,"
                + "'parent':{'id':'c1','message':'first'}}]}}"));
        assertEquals("1_2", post.getId());
        assertEquals("Royal flush!", post.getMessage());
        // created_time is given as text and read back as milliseconds since the epoch, boxed in a
        // Long.
        assertEquals(Long.valueOf(1398945600000L), post.getCreatedTime());
        assertEquals(Boolean.FALSE, post.getIsHidden());
        assertEquals(Integer.valueOf(3), post.getShares());
        assertEquals("Asha", post.getFrom().getName());
        assertEquals("tp", post.getApplication().getNamespace());
        assertEquals("http://c", post.getActions().get(0).getLink());
        assertEquals("Ravi", post.getProperties().get(0).getText());
        assertEquals("8", post.getTo().get(0).getId());
        assertEquals("Goa", post.getPlace().getName());
        // message_tags is an object keyed by offset. The tags come back with offset 0 first, even
        // though key "12" comes first in the JSON.
        assertEquals("Asha", post.getMessageTags().get(0).getName());
        assertEquals(Integer.valueOf(12), post.getMessageTags().get(1).getOffset());
        assertEquals("Ravi", post.getLikes().get(0).getName());
        FacebookComment comment = post.getComments().get(0);
        assertEquals(Integer.valueOf(2), comment.getLikeCount());
        assertEquals(Boolean.TRUE, comment.getUserLikes());
        // The parent comment has no parent key of its own, so its getParent gives null.
        assertEquals("first", comment.getParent().getMessage());
        assertNull(comment.getParent().getParent());
        // Keys the post does not hold: boxed nulls and empty lists.
        assertNull(post.getStory());
        assertTrue(post.getWithTags().isEmpty());
        assertTrue(post.getStoryTags().isEmpty());
    }

    @Test
    public void otherModelsGiveTheFieldsTheirJsonHeld() {
        // Here created_time is a number, and 5 is read back as 5.
        GraphPost post = GraphPost.fromObject(graph("{'id':'p','message':'hi','created_time':5,"
                + "'tags':{'data':[{'id':'8','name':'Ravi'}]},'comments':{'data':[{'id':'c','message':'ok'}]}}"));
        assertEquals(Long.valueOf(5), post.getCreatedTime());
        assertEquals("Ravi", post.getTags().get(0).getName());
        assertEquals("ok", post.getComments().get(0).getMessage());
        // Without an application key, getApplication still returns an object, and its name is
        // null.
        assertNull(post.getApplication().getName());
        GraphMessage message = GraphMessage.fromObject(graph("{'id':'m','message':'gg','from':{'id':'7','name':'Asha'}}"));
        assertEquals("gg", message.getMessage());
        assertEquals("7", message.getFrom().getId());

        // school and year are objects whose name field is returned as a string. concentration is a
        // list of named objects, read as a list of strings.
        EducationEntry school = EducationEntry.create(graph("{'school':{'name':'IIT'},'year':{'name':'2010'},"
                + "'concentration':[{'name':'Maths'}],'with':[{'id':'8','name':'Ravi'}],'type':'College'}"));
        assertEquals("IIT", school.getSchool());
        assertEquals("2010", school.getYear());
        // The degree key is absent, so the value is null.
        assertNull(school.getDegree());
        assertEquals("Maths", school.getConcentration().get(0));
        assertEquals("Ravi", school.getWith().get(0).getName());

        Album album = Album.wrap(graph("{'id':'a','name':'Wins','count':4,'from':{'id':'7','name':'Asha'},"
                + "'updated_time':'1970-01-01T00:00:01+0000','can_upload':true}"));
        assertEquals(Integer.valueOf(4), album.getCount());
        assertEquals("Asha", album.getOwner().getName());
        // getUpdatedTime returns a primitive long; a time one second past the epoch gives 1000.
        assertEquals(1000L, album.getUpdatedTime());
        assertTrue(album.getCanUpload());
        // An album without times or can_upload is read, not refused.
        assertFalse(Album.wrap(graph("{'id':'b'}")).getCanUpload());

        // MenuFeatures reads coffee as a boxed Integer. VenueFeatures gives null for waiter when
        // only kids is present.
        assertEquals(Integer.valueOf(1), MenuFeatures.fromGraphObject(graph("{'coffee':1}")).getCoffee());
        assertNull(VenueFeatures.fromGraphObject(graph("{'kids':1}")).getWaiter());
    }
}
