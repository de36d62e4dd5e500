<#assign p = package?has_content?then(package + ".", "")>
package ${p}service.impl;

import java.util.List;

import ${p}bean.${Bean};
import ${p}dao.${Bean}DAO;
import ${p}service.I${Bean}SV;

public class ${Bean}SVImpl implements I${Bean}SV
{
    private ${Bean}DAO ${bean}DAO;

    public void set${Bean}DAO(${Bean}DAO ${bean}DAO)
    {
        this.${bean}DAO = ${bean}DAO;
    }

    public int insert(${Bean} ${bean})
    {
        return ${bean}DAO.insert(${bean});
    }

    public int batchInsert(List<${Bean}> list)
    {
        return ${bean}DAO.batchInsert(list);
    }

    public int update(${Bean} ${bean})
    {
        return ${bean}DAO.update(${bean});
    }

    public int delete(Long id)
    {
        return ${bean}DAO.delete(id);
    }

    public ${Bean} getById(Long id)
    {
        return ${bean}DAO.getById(id);
    }

    public List<${Bean}> list()
    {
        return ${bean}DAO.list();
    }
}
