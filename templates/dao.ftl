<#assign p = package?has_content?then(package + ".", "")>
package ${p}dao;

import java.util.List;

import ${p}bean.${Bean};

/**
 * MyBatis mapper of ${TABLE}
 */
public interface ${Bean}DAO
{
    int insert(${Bean} ${bean});

    int batchInsert(List<${Bean}> list);

    int update(${Bean} ${bean});

    int delete(Long id);

    ${Bean} getById(Long id);

    List<${Bean}> list();
}
