package com.alnolix.telium.dal.utils.dalxml2tbr;

/**
 * <p>One resource, identified by its dal name and its tag name.</p>
 */
public class DalResource
{
    /**Dal name of Resource*/
    private String dalName;

    /**Tag name of Resource*/
    private String tagName;

    /**
     * <p>Instantiates a new resource.</p>
     *
     * @param dalName the dal name
     * @param tagName the tag name
     */
    public DalResource(String dalName, String tagName)
    {
        // Both names are stored exactly as given. Nothing checks for null or empty values.
        this.dalName = dalName;
        this.tagName = tagName;
    }

    /**
     * <p>Gets the dal name.</p>
     *
     * @return the dal name
     */
    public String getDalName()
    {
        return dalName;
    }

    /**
     * <p>Gets the tag name.</p>
     *
     * @return the tag name
     */
    public String getTagName()
    {
        return tagName;
    }
}
