<#assign p = package?has_content?then(package + ".", "")>
<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE mapper PUBLIC "-//mybatis.org//DTD Mapper 3.0//EN" "http://mybatis.org/dtd/mybatis-3-mapper.dtd">
<mapper namespace="${p}dao.${Bean}DAO">
    <resultMap id="${bean}Map" type="${p}bean.${Bean}">
<#list fields as f>
        <result column="${f.col}" property="${f.name}"/>
</#list>
    </resultMap>

    <select id="list" resultMap="${bean}Map">
        <![CDATA[ ${SELECT_SQL} ]]>
    </select>

    <select id="count" resultType="int">
        <![CDATA[ ${COUNT_SQL} ]]>
    </select>
</mapper>
