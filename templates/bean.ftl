<#assign p = package?has_content?then(package + ".", "")>
package ${p}bean;

public class ${Bean}
{
    private Long id;
<#list fields as f>
    private ${f.javaType} ${f.name};
</#list>

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }
<#list fields as f>

    public ${f.javaType} get${f.Name}()
    {
        return ${f.name};
    }

    public void set${f.Name}(${f.javaType} ${f.name})
    {
        this.${f.name} = ${f.name};
    }
</#list>
}
