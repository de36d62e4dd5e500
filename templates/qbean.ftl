<#assign p = package?has_content?then(package + ".", "")>
package ${p}bean;

public class ${Bean}
{
<#list fields as f>
    private ${f.javaType} ${f.name};
</#list>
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
