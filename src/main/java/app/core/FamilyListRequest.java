/*
 * Graph list request whose path is the id followed by /family and whose response becomes
 * FamilyMember objects, built one per GraphObject in response order.
 */
package app.core;

import com.facebook.Response;
import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

public class FamilyListRequest extends GraphListRequest
{
    public FamilyListRequest(GraphSession session)
    {
        super(session);
    }

    @Override
    protected String getGraphPath()
    {
        // Adds "/family" to getId().
        return getId() + "/" + "family";
    }

    @Override
    protected Object parseResponse(Response response)
    {
        return parseFamilies(response);
    }

    protected List<FamilyMember> parseFamilies(Response response)
    {
        List<GraphObject> graphObjects = GraphUtils.getTypedList(response, GraphObject.class);
        // Sized to the object count, since exactly one member is added per object.
        List<FamilyMember> members = new ArrayList<FamilyMember>(graphObjects.size());
        for (GraphObject obj : graphObjects) {
            members.add(FamilyMember.fromGraphObject(obj));
        }
        return members;
    }
}
