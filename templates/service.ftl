<#assign p = package?has_content?then(package + ".", "")>
package ${p}service;

import java.util.List;

import ${p}bean.${Bean};

public interface I${Bean}SV
{
    int insert(${Bean} ${bean});

    int batchInsert(List<${Bean}> list);

    int update(${Bean} ${bean});

    int delete(Long id);

    ${Bean} getById(Long id);

    List<${Bean}> list();
}
