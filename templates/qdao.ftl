<#assign p = package?has_content?then(package + ".", "")>
package ${p}dao;

import java.util.List;

import ${p}bean.${Bean};

public interface ${Bean}DAO
{
    List<${Bean}> list();

    int count();
}
