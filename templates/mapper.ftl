<#assign p = package?has_content?then(package + ".", "")>
<#assign auto = auto_increment == "true">
<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE mapper PUBLIC "-//mybatis.org//DTD Mapper 3.0//EN" "http://mybatis.org/dtd/mybatis-3-mapper.dtd">
<mapper namespace="${p}dao.${Bean}DAO">
    <resultMap id="${bean}Map" type="${p}bean.${Bean}">
        <id column="ID" property="id"/>
<#list fields as f>
        <result column="${f.col}" property="${f.name}"/>
</#list>
    </resultMap>

    <insert id="insert" parameterType="${p}bean.${Bean}"<#if auto> useGeneratedKeys="true" keyProperty="id" keyColumn="ID"</#if>>
        INSERT INTO ${TABLE} (<#if !auto>`ID`,</#if>${COLS}) VALUES (<#if !auto>${r"#{id}"},</#if>${_COLS})
    </insert>

    <insert id="batchInsert" parameterType="java.util.List">
        INSERT INTO ${TABLE} (<#if !auto>`ID`,</#if>${COLS}) VALUES
        <foreach collection="list" item="item" separator=",">
            (<#if !auto>${r"#{item.id}"},</#if>${ITEM_COLS})
        </foreach>
    </insert>

    <update id="update" parameterType="${p}bean.${Bean}">
        UPDATE ${TABLE} SET ${UPDATE_SQL} WHERE `ID` = ${r"#{id}"}
    </update>

    <delete id="delete" parameterType="long">
        DELETE FROM ${TABLE} WHERE `ID` = ${r"#{id}"}
    </delete>

    <select id="getById" parameterType="long" resultMap="${bean}Map">
        SELECT `ID`,${COLS} FROM ${TABLE} WHERE `ID` = ${r"#{id}"}
    </select>

    <select id="list" resultMap="${bean}Map">
        SELECT `ID`,${COLS} FROM ${TABLE}
    </select>
</mapper>
