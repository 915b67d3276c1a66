{"status":1,"data":{
"1":{"install":0,"appid":101,"download":"http://localhost:8765/sample.apk","title":"弹头助手","recommend":"关卡攻略与秘籍","sendtype":"安装","egg":50,"packagename":"com.alroria.sample","logo":"http://localhost:8765/logo.png"},
"2":{"install":1,"appid":102,"download":"http://localhost:8765/sample.apk","title":"街机合集","recommend":"经典街机一网打尽","sendtype":"安装","egg":30,"packagename":"com.alroria.arcade","logo":"http://localhost:8765/logo.png"},
"3":{"install":0,"appid":103,"download":"http://localhost:8765/sample.apk","title":"格斗练习","recommend":"连招练习工具","sendtype":"下载","egg":20,"packagename":"com.alroria.fighter","logo":"http://localhost:8765/logo.png"}}}
