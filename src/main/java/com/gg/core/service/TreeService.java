/*
 * Links flat node maps into trees in place by matching each node's parent id to another node's id
 * with equals, and returns the nodes whose id equals the given root value.
 */
package com.gg.core.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class TreeService {

    /**
     * @Description: 返回树结构的数据
     * @Param: [root，根节点的id，treeNodes，所有的树节点数据，childName，子节点列表在Map中的key]
     * @return: java.util.List<java.util.Map>
     */
    public List<Map> build(String root, List<Map> treeNodes, String childName) {

        // 构建树结构数据数据
        List<Map> trees = new ArrayList<>();

        // Each outer pass rescans all nodes, so cost grows with the square of the node count.
        // Children are the same map objects, not copies, and calling again on the same maps
        // appends duplicate children. Example: {id:"1",parentid:"0"} and {id:"2",parentid:"1"}
        // with root "1" give one tree whose child list holds node 2. An Integer id never equals
        // the String root, and a null id or parentid throws NullPointerException.
        for (Map treeNode : treeNodes) {
            if (treeNode.get("id").equals(root)) {
                trees.add(treeNode);
            }
            for (Map map : treeNodes) {
                if (map.get("parentid").equals(treeNode.get("id"))) {

                    if (treeNode.get(childName) == null) {
                        treeNode.put(childName, new ArrayList<Map>());
                    }
                    List<Map> children = (List<Map>) treeNode.get(childName);
                    children.add(map);
                }
            }
        }
        return trees;
    }

    /**
     * Same algorithm, with the caller choosing the map keys for the node id (key) and the parent
     * id (parentid).
     */
    public List<Map> build(String id, List<Map> treeNodes, String childName, String key, String parentid) {

        // 构建树结构数据数据
        List<Map> trees = new ArrayList<>();

        for (Map treeNode : treeNodes) {
            if (treeNode.get(key).equals(id)) {
                trees.add(treeNode);
            }
            for (Map map : treeNodes) {
                if (map.get(parentid).equals(treeNode.get(key))) {

                    if (treeNode.get(childName) == null) {
                        treeNode.put(childName, new ArrayList<Map>());
                    }
                    List<Map> children = (List<Map>) treeNode.get(childName);
                    children.add(map);
                }
            }
        }
        return trees;
    }


}
