/*
 * Holds the connection settings of one named data source: a name plus the driver class, JDBC URL,
 * user name and password. Each field is set and read through plain accessors with no checks, so
 * any of them may stay null.
 */
package com.tool.bean;

/**
 * 数据源配置
 */
public class DataSource
{
    private String name;
    /**
     * Fully qualified driver class name, stored as given; nothing here loads or checks it.
     */
    private String driverClassName;
    private String url;
    private String username;
    private String password;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDriverClassName()
    {
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName)
    {
        this.driverClassName = driverClassName;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }
}
